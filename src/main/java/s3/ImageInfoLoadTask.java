/*
 * Fetches the record named by the 壁纸id extra via 图片壁纸:获取图片壁纸详情, parses 数据 with WallpaperInfo.parse
 * and copies it into the activity's fields and views. The fields it sets (authorId, price,
 * purchased, favorited, followed) are what the follow, unfollow and pay tasks later read. It also
 * rebuilds the tag row from scratch and, last of all, sets loaded and shows baseLayout.
 */
package s3;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zenlerel.R;
import com.zenlerel.activity.ImageWallpaperInfoActivity;
import com.zenlerel.activity.TagInfoActivity;
import com.zenlerel.tools.ApiTask;

import org.json.JSONException;
import org.json.JSONObject;

import model.TagItem;
import model.WallpaperInfo;

/**
 * Loads the image wallpaper's info (the same form as a video wallpaper's) and shows it; only then
 * are the price, buy and set buttons live (loaded).
 */
public final class ImageInfoLoadTask extends ApiTask<ImageWallpaperInfoActivity> {

    public ImageInfoLoadTask(ImageWallpaperInfoActivity activity) {
        super(activity, "图片壁纸:获取图片壁纸详情");
    }

    @Override
    public JSONObject data() throws JSONException {
        return new JSONObject().put("id", activity.getIntent().getStringExtra("壁纸id"));
    }

    @Override
    public void onSuccess(JSONObject answer) throws JSONException {
        // The 数据 object is turned back into text because WallpaperInfo.parse takes a string.
        final WallpaperInfo info = WallpaperInfo.parse(answer.getJSONObject("数据").toString());
        activity.authorId = info.authorId;
        activity.authorName.setText(info.authorName);
        activity.wallpaperName.setText(info.name);
        // Keeps only the text before the first space, e.g. "x y" shows as "x"; a time with no
        // space is shown whole.
        activity.wallpaperTime.setText(info.time.split(" ")[0]);
        // The author's face file name is appended to a fixed image path and Glide crops it to a
        // circle.
        Glide.with(activity).load("https://image.appsite.example/face/128/" + info.authorFace).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(activity.authorAvatar);
        activity.price = info.price;
        activity.purchased = info.purchased;
        activity.favorited = info.favorited;
        activity.favoriteIcon.setImageResource(info.favorited ? R.drawable.star : R.drawable.star_none);
        activity.followed = info.followed;
        activity.followIcon.setImageResource(info.followed ? R.drawable.image_wallpaper_followed : R.drawable.image_wallpaper_follow);
        // Purchased wins over price: a bought item shows 已购 even when its price is non-zero, and
        // only a price of exactly 0 shows 免费.
        if (info.purchased) {
            activity.priceText.setText("已购");
        } else if (info.price == 0f) {
            activity.priceText.setText("免费");
        } else {
            // Two decimals, e.g. a price of 6.5 shows as ￥6.50.
            activity.priceText.setText("￥" + String.format("%.2f", info.price));
        }
        // One "#name" per tag; a tap opens the tag.
        activity.tagLayout.removeAllViews();
        // Each tag gets its own view and listener; the final loop variable lets each listener open
        // the tag it was built for.
        for (final TagItem tag : info.tags) {
            TextView tagView = new TextView(activity);
            tagView.setText("#" + tag.name);
            tagView.setTextColor(-2232321);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(activity, TagInfoActivity.class);
                    intent.putExtra("标签id", tag.id);
                    activity.startActivity(intent);
                }
            });
            activity.tagLayout.addView(tagView);
        }
        // Set only after every view is filled, so a JSONException thrown above leaves loaded false
        // and baseLayout unchanged.
        activity.loaded = true;
        activity.baseLayout.setVisibility(View.VISIBLE);
    }
}

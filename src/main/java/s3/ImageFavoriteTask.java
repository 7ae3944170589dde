/*
 * An ApiTask for 收藏:添加图片壁纸收藏 keyed by the 壁纸id extra; on success it sets favorited and shows the
 * filled star, and onDone resets favoriteBusy.
 */
package s3;

import com.zenlerel.R;
import com.zenlerel.activity.ImageWallpaperInfoActivity;
import com.zenlerel.tools.ApiTask;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds the image wallpaper to the user's favourites. */
public final class ImageFavoriteTask extends ApiTask<ImageWallpaperInfoActivity> {

    public ImageFavoriteTask(ImageWallpaperInfoActivity activity) {
        super(activity, "收藏:添加图片壁纸收藏");
    }

    @Override
    public JSONObject data() throws JSONException {
        return new JSONObject().put("id", activity.getIntent().getStringExtra("壁纸id"));
    }

    @Override
    public void onSuccess(JSONObject answer) {
        // The flag and icon stay paired; ImageUnfavoriteTask sets them back to false and
        // star_none.
        activity.favorited = true;
        activity.favoriteIcon.setImageResource(R.drawable.star);
    }

    @Override
    public void onDone() {
        activity.favoriteBusy = false;
    }
}

/*
 * An ApiTask for 收藏:取消图片壁纸收藏 keyed by the 壁纸id extra, the counterpart of ImageFavoriteTask; on
 * success it clears favorited and shows star_none, and onDone resets unfavoriteBusy, a flag kept
 * apart from favoriteBusy.
 */
package s3;

import com.zenlerel.R;
import com.zenlerel.activity.ImageWallpaperInfoActivity;
import com.zenlerel.tools.ApiTask;

import org.json.JSONException;
import org.json.JSONObject;

/** Removes the image wallpaper from the user's favourites. */
public final class ImageUnfavoriteTask extends ApiTask<ImageWallpaperInfoActivity> {

    public ImageUnfavoriteTask(ImageWallpaperInfoActivity activity) {
        super(activity, "收藏:取消图片壁纸收藏");
    }

    @Override
    public JSONObject data() throws JSONException {
        return new JSONObject().put("id", activity.getIntent().getStringExtra("壁纸id"));
    }

    @Override
    public void onSuccess(JSONObject answer) {
        activity.favorited = false;
        activity.favoriteIcon.setImageResource(R.drawable.star_none);
    }

    @Override
    public void onDone() {
        activity.unfavoriteBusy = false;
    }
}

/*
 * Sends the request that removes the shown wallpaper from favourites. It then updates the model
 * and the star icon, and resets the favoriting flag.
 */
package handlers;

import com.zenlerel.R;
import com.zenlerel.activity.VideoWallpaperInfoActivity;
import com.zenlerel.tools.ApiTask;

import org.json.JSONException;
import org.json.JSONObject;

/** Removes the wallpaper from the user's favourites. */
public final class UnfavoriteRunnable extends ApiTask<VideoWallpaperInfoActivity> {

    public UnfavoriteRunnable(VideoWallpaperInfoActivity activity) {
        super(activity, "收藏:取消视频壁纸收藏");
    }

    @Override
    public JSONObject data() throws JSONException {
        // Only the wallpaper's id is sent.
        return new JSONObject().put("id", activity.info.id);
    }

    @Override
    public void onSuccess(JSONObject answer) {
        // The model is updated before the icon, so both say the wallpaper is not favourited.
        activity.info.favorited = false;
        activity.favoriteIcon.setImageResource(R.drawable.star_none);
    }

    @Override
    public void onDone() {
        // Only this callback resets favoriting. onSuccess leaves it alone.
        activity.favoriting = false;
    }
}

/*
 * Adds the wallpaper to favourites through ApiTask, sending the wallpaper id; on success the info
 * is marked favourited and the star icon shown, and onDone clears the favoriting flag.
 */
package handlers;

import com.zenlerel.R;
import com.zenlerel.activity.VideoWallpaperInfoActivity;
import com.zenlerel.tools.ApiTask;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds the wallpaper to the user's favourites. */
public final class FavoriteRunnable extends ApiTask<VideoWallpaperInfoActivity> {

    public FavoriteRunnable(VideoWallpaperInfoActivity activity) {
        super(activity, "收藏:添加视频壁纸收藏");
    }

    @Override
    public JSONObject data() throws JSONException {
        return new JSONObject().put("id", activity.info.id);
    }

    @Override
    public void onSuccess(JSONObject answer) {
        // The info flag is kept in step with the icon.
        activity.info.favorited = true;
        activity.favoriteIcon.setImageResource(R.drawable.star);
    }

    @Override
    public void onDone() {
        activity.favoriting = false;
    }
}

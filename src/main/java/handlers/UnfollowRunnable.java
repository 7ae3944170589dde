/*
 * Sends the request that stops following the author of the shown wallpaper. It then resets the
 * model, the button text and the background, and clears the unfollowing flag.
 */
package handlers;

import com.zenlerel.R;
import com.zenlerel.activity.VideoWallpaperInfoActivity;
import com.zenlerel.tools.ApiTask;

import org.json.JSONException;
import org.json.JSONObject;

/** Stops following the wallpaper's author. */
public final class UnfollowRunnable extends ApiTask<VideoWallpaperInfoActivity> {

    public UnfollowRunnable(VideoWallpaperInfoActivity activity) {
        super(activity, "作者:取消关注作者");
    }

    @Override
    public JSONObject data() throws JSONException {
        // The author's id is sent, not the wallpaper's id.
        return new JSONObject().put("id", activity.info.authorId);
    }

    @Override
    public void onSuccess(JSONObject answer) {
        // The follow button goes back to the not-followed text and background.
        activity.info.followed = false;
        activity.followButton.setText("关注");
        activity.followButton.setBackgroundResource(R.drawable.video_wallpaper_info_follow_bg);
    }

    @Override
    public void onDone() {
        // This callback is the only place in this class that clears unfollowing.
        activity.unfollowing = false;
    }
}

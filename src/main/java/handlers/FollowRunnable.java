/*
 * Follows the wallpaper's author through ApiTask, sending the author id; on success the info is
 * marked followed and the button shows 已关注 with its followed background, and onDone clears the
 * following flag.
 */
package handlers;

import com.zenlerel.R;
import com.zenlerel.activity.VideoWallpaperInfoActivity;
import com.zenlerel.tools.ApiTask;

import org.json.JSONException;
import org.json.JSONObject;

/** Follows the wallpaper's author. */
public final class FollowRunnable extends ApiTask<VideoWallpaperInfoActivity> {

    public FollowRunnable(VideoWallpaperInfoActivity activity) {
        super(activity, "作者:关注作者");
    }

    @Override
    public JSONObject data() throws JSONException {
        return new JSONObject().put("id", activity.info.authorId);
    }

    @Override
    public void onSuccess(JSONObject answer) {
        // The info flag and the button change together.
        activity.info.followed = true;
        activity.followButton.setText("已关注");
        activity.followButton.setBackgroundResource(R.drawable.video_wallpaper_info_follow_none_bg);
    }

    @Override
    public void onDone() {
        activity.following = false;
    }
}

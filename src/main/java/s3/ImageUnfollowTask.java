/*
 * An ApiTask for 作者:取消关注作者, the reverse of ImageFollowTask, sending the same authorId; on success
 * it clears followed and restores the follow icon, and onDone resets unfollowBusy rather than
 * followBusy.
 */
package s3;

import com.zenlerel.R;
import com.zenlerel.activity.ImageWallpaperInfoActivity;
import com.zenlerel.tools.ApiTask;

import org.json.JSONException;
import org.json.JSONObject;

/** Stops following the image wallpaper's author. */
public final class ImageUnfollowTask extends ApiTask<ImageWallpaperInfoActivity> {

    public ImageUnfollowTask(ImageWallpaperInfoActivity activity) {
        super(activity, "作者:取消关注作者");
    }

    @Override
    public JSONObject data() throws JSONException {
        return new JSONObject().put("id", activity.authorId);
    }

    @Override
    public void onSuccess(JSONObject answer) {
        activity.followed = false;
        activity.followIcon.setImageResource(R.drawable.image_wallpaper_follow);
    }

    @Override
    public void onDone() {
        activity.unfollowBusy = false;
    }
}

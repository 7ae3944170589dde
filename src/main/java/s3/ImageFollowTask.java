/*
 * An ApiTask for 作者:关注作者 aimed at the image wallpaper's author; on success it sets followed and
 * the followed icon, and onDone resets followBusy.
 */
package s3;

import com.zenlerel.R;
import com.zenlerel.activity.ImageWallpaperInfoActivity;
import com.zenlerel.tools.ApiTask;

import org.json.JSONException;
import org.json.JSONObject;

/** Follows the image wallpaper's author. */
public final class ImageFollowTask extends ApiTask<ImageWallpaperInfoActivity> {

    public ImageFollowTask(ImageWallpaperInfoActivity activity) {
        super(activity, "作者:关注作者");
    }

    @Override
    public JSONObject data() throws JSONException {
        // authorId is set by ImageInfoLoadTask from the loaded info, not taken from an intent
        // extra.
        return new JSONObject().put("id", activity.authorId);
    }

    @Override
    public void onSuccess(JSONObject answer) {
        activity.followed = true;
        activity.followIcon.setImageResource(R.drawable.image_wallpaper_followed);
    }

    @Override
    public void onDone() {
        activity.followBusy = false;
    }
}

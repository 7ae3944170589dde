/*
 * An ApiTask that sends 作者:取消关注作者 with the creator id from the 作者id intent extra. On success it
 * switches the page back to its not-following look.
 */
package s3;

import com.zenlerel.R;
import com.zenlerel.activity.CreatorInfoActivity;
import com.zenlerel.tools.ApiTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stops following a creator shown on its page.
 */
public final class UnfollowCreatorTask extends ApiTask<CreatorInfoActivity> {

    public UnfollowCreatorTask(CreatorInfoActivity activity) {
        super(activity, "作者:取消关注作者");
    }

    @Override
    public JSONObject data() throws JSONException {
        return new JSONObject().put("id", activity.getIntent().getStringExtra("作者id"));
    }

    @Override
    public void onSuccess(JSONObject answer) {
        // The following field, the button text and its background change together so the page
        // shows the not-followed state.
        activity.following = false;
        activity.followButton.setText("关注");
        activity.followButton.setBackgroundResource(R.drawable.tag_and_creator_list_follow_bg);
    }

    @Override
    public void onDone() {
        // Only the request flag is cleared here; the follow state changes only in onSuccess.
        activity.unfollowRequesting = false;
    }
}

/*
 * An ApiTask that sends 标签:取消关注标签 with the tag id from the 标签id extra. On success it marks the
 * page as not followed and restores the follow button's look.
 */
package support;

import com.zenlerel.R;
import com.zenlerel.activity.TagInfoActivity;
import com.zenlerel.tools.ApiTask;

import org.json.JSONException;
import org.json.JSONObject;

/** Stops following the tag the page shows. */
public final class UnfollowTagTask extends ApiTask<TagInfoActivity> {

    public UnfollowTagTask(TagInfoActivity activity) {
        super(activity, "标签:取消关注标签");
    }

    @Override
    public JSONObject data() throws JSONException {
        return new JSONObject().put("id", activity.getIntent().getStringExtra("标签id"));
    }

    @Override
    public void onSuccess(JSONObject answer) {
        activity.followed = false;
        activity.followText.setText("关注");
        activity.followText.setBackgroundResource(R.drawable.tag_and_creator_list_follow_bg);
    }

    @Override
    public void onDone() {
        // This task clears followInProgress, while FollowTagTask clears followRequested; only
        // onSuccess touches followed.
        activity.followInProgress = false;
    }
}

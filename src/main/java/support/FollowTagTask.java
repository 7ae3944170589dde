/*
 * An ApiTask that sends 标签:关注标签 with the tag id from the 标签id extra. On success it marks the page
 * as followed and gives the button its followed look.
 */
package support;

import com.zenlerel.R;
import com.zenlerel.activity.TagInfoActivity;
import com.zenlerel.tools.ApiTask;

import org.json.JSONException;
import org.json.JSONObject;

/** Follows the tag the page shows. */
public final class FollowTagTask extends ApiTask<TagInfoActivity> {

    public FollowTagTask(TagInfoActivity activity) {
        super(activity, "标签:关注标签");
    }

    @Override
    public JSONObject data() throws JSONException {
        return new JSONObject().put("id", activity.getIntent().getStringExtra("标签id"));
    }

    @Override
    public void onSuccess(JSONObject answer) {
        activity.followed = true;
        activity.followText.setText("已关注");
        activity.followText.setBackgroundResource(R.drawable.tag_and_creator_list_follow_none_bg);
    }

    @Override
    public void onDone() {
        // Clears only the request flag; followed changes only in onSuccess.
        activity.followRequested = false;
    }
}

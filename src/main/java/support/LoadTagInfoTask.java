/*
 * An ApiTask that asks 标签:获取标签信息 for the tag in the 标签id extra. It fills both name views, the
 * description and the follow button from the 数据 object.
 */
package support;

import com.zenlerel.R;
import com.zenlerel.activity.TagInfoActivity;
import com.zenlerel.tools.ApiTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the tag named by the 标签id extra and shows its name, description and whether the user
 * follows it.
 */
public final class LoadTagInfoTask extends ApiTask<TagInfoActivity> {

    public LoadTagInfoTask(TagInfoActivity activity) {
        super(activity, "标签:获取标签信息");
    }

    @Override
    public JSONObject data() throws JSONException {
        return new JSONObject().put("id", activity.getIntent().getStringExtra("标签id"));
    }

    @Override
    public void onSuccess(JSONObject answer) throws JSONException {
        // getString and getBoolean throw JSONException when a key is missing, and onSuccess passes
        // it on through its throws clause; views set before that point keep their new text.
        JSONObject tag = answer.getJSONObject("数据");
        activity.tagNameText.setText(tag.getString("name"));
        activity.toolbarTagNameText.setText(tag.getString("name"));
        activity.tagIntroText.setText(tag.getString("describes"));
        activity.followed = tag.getBoolean("following");
        activity.followText.setText(activity.followed ? "已关注" : "关注");
        activity.followText.setBackgroundResource(activity.followed ? R.drawable.tag_and_creator_list_follow_none_bg : R.drawable.tag_and_creator_list_follow_bg);
    }
}

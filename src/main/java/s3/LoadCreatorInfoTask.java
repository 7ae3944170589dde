/*
 * An ApiTask for 作者:获取作者信息 using the 作者id extra; onSuccess reads 数据 into the profile views and
 * stores the following flag, which FollowCreatorTask later sets to true.
 */
package s3;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zenlerel.R;
import com.zenlerel.activity.CreatorInfoActivity;
import com.zenlerel.tools.ApiTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the creator named by the 作者id extra and shows the profile: name, introduction, avatar,
 * fans, works and heat, and whether the user follows the creator.
 */
public final class LoadCreatorInfoTask extends ApiTask<CreatorInfoActivity> {

    public LoadCreatorInfoTask(CreatorInfoActivity activity) {
        super(activity, "作者:获取作者信息");
    }

    @Override
    public JSONObject data() throws JSONException {
        return new JSONObject().put("id", activity.getIntent().getStringExtra("作者id"));
    }

    @Override
    public void onSuccess(JSONObject answer) throws JSONException {
        JSONObject creator = answer.getJSONObject("数据");
        activity.nameText.setText(creator.getString("name"));
        activity.toolbarNameText.setText(creator.getString("name"));
        activity.introText.setText(creator.getString("describes"));
        Glide.with(activity).load("https://image.appsite.example/face/128/" + creator.getString("face")).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(activity.avatarView);
        // The three counters go on one line, e.g. fans 3, works 2 and heat 10 give "3 粉丝 · 2 作品 ·
        // 10 热度".
        activity.fansHeatText.setText(creator.getInt("fans") + " 粉丝 · " + creator.getInt("works") + " 作品 · " + creator.getInt("heat") + " 热度");
        // Stored on the activity so the follow task and button share one value.
        activity.following = creator.getBoolean("following");
        activity.followButton.setText(activity.following ? "已关注" : "关注");
        // The followed state uses the _none background, the same one FollowCreatorTask applies on
        // success.
        activity.followButton.setBackgroundResource(activity.following ? R.drawable.tag_and_creator_list_follow_none_bg : R.drawable.tag_and_creator_list_follow_bg);
    }
}

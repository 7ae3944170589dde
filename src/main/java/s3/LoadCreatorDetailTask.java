/*
 * Sends 作者:获取作者信息 for the 作者id extra, then on the UI thread fills the edit form's fields and
 * avatar from 数据. It also sets creatorState, which drives the status text and the unregister
 * button's label. A non-200 状态码 or any JSON error falls through to one long toast of the raw
 * reply.
 */
package s3;

import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenlerel.activity.CreatorEditActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Loads the creator (the 作者id extra) into the edit form; state 1 is active, 0 unregistered. */
public final class LoadCreatorDetailTask implements Runnable {
    public final CreatorEditActivity activity;

    public LoadCreatorDetailTask(CreatorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "作者:获取作者信息");
        JSONObject data = new JSONObject();
        try {
            data.put("id", activity.getIntent().getStringExtra("作者id"));
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String result = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("状态码") == 200) {
                        // obj is reused to hold the nested 数据 object.
                        obj = obj.getJSONObject("数据");
                        activity.nameEdit.setText(obj.getString("name"));
                        activity.signatureEdit.setText(obj.getString("signature"));
                        activity.biliIdEdit.setText(obj.getString("bili_id"));
                        activity.bindUserIdEdit.setText(obj.getString("bind_user_id"));
                        activity.qqEdit.setText(obj.getString("qq"));
                        Glide.with(activity).load("https://avatar-cdn.example/avatars/" + obj.getString("face")).into(activity.avatarView);
                        // Any state other than 1 shows 已注销 and offers 恢复, e.g. state 0.
                        activity.creatorState = obj.getInt("state");
                        activity.onlineStatusText.setText(activity.creatorState == 1 ? "正常" : "已注销");
                        activity.unregisterButton.setText(activity.creatorState == 1 ? "注销" : "恢复");
                        // Returning here skips the fallback toast, which both other paths reach.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Shows the raw reply text itself, not a parsed message.
                Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
            }
        });
    }
}

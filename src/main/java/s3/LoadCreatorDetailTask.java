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
        JSONObject request = ApiClient.buildRequestJson(activity, "");
        JSONObject data = new JSONObject();
        try {
            data.put("", activity.getIntent().getStringExtra("作者id"));
            request.put("", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String result = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("") == 200) {
                        activity.nameEdit.setText(obj.getString(""));
                        activity.signatureEdit.setText(obj.getString(""));
                        activity.biliIdEdit.setText(obj.getString(""));
                        activity.bindUserIdEdit.setText(obj.getString(""));
                        activity.qqEdit.setText(obj.getString(""));
                        Glide.with(activity).load("https://avatar-cdn.example/avatars/" + obj.getString("")).into(activity.avatarView);
                        activity.actionType = obj.getInt("");
                        activity.onlineStatusText.setText(activity.actionType == 1 ? "正常" : "已注销");
                        activity.unregisterButton.setText(activity.actionType == 1 ? "注销" : "恢复");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
            }
        });
    }
}

/*
 * Posts a 用户:注销账号 request with the id and phone typed into the screen. On the UI thread, once the
 * reply parses, it shows the backend's 备注 in a toast and closes the screen only when the status is
 * 200.
 */
package support;

import com.zenlerel.activity.UserLogOffActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/**
 * Sends the id and phone number of the account to log off; the screen closes when the backend
 * accepts.
 */
public final class LogOffTask implements Runnable {
    public final UserLogOffActivity activity;

    public LogOffTask(UserLogOffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "用户:注销账号");
        JSONObject data = new JSONObject();
        try {
            data.put("id", activity.idEdit.getText().toString());
            data.put("phone", activity.phoneEdit.getText().toString());
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String response = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The literal reply httpErr is treated as a network failure before any JSON
                // parsing is tried.
                if (response.equals("httpErr")) {
                    ToastUtils.showToast("网络错误");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    // 备注 is shown before the status check, so success and refusal both display it;
                    // if 备注 is missing, getString throws and the status is never checked.
                    ToastUtils.showToast(obj.getString("备注"));
                    if (obj.getInt("状态码") == 200) activity.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("服务器错误");
                }
            }
        });
    }
}

/*
 * Sends the old and new passwords from the screen's inputs, then handles the answer on the UI
 * thread. It clears submitting and shows a toast, and closes the screen only on status 200.
 */
package s3;

import com.zenlerel.activity.ChangePasswordActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/**
 * Sends the old and the new password; the screen closes when the backend accepts them.
 */
public final class ChangePasswordTask implements Runnable {
    public final ChangePasswordActivity activity;

    public ChangePasswordTask(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This runs on whatever thread calls run. sendQuery below blocks until the backend
        // answers.
        JSONObject request = ApiClient.buildRequestJson(activity, "用户:修改密码");
        JSONObject data = new JSONObject();
        try {
            data.put("old_password", activity.oldPasswordInput.getText().toString());
            data.put("password", activity.newPasswordInput.getText().toString());
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String response = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // submitting is cleared before any branch, so every outcome allows another
                // attempt.
                activity.submitting = false;
                // "httpErr" is the text sendQuery returns when the request fails. It gets the
                // network message and is never parsed.
                if (response.equals("httpErr")) {
                    ToastUtils.showToast("网络错误");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    // The backend's remark is shown for both success and failure, before the
                    // status check.
                    ToastUtils.showToast(obj.getString("备注"));
                    if (obj.getInt("状态码") == 200) activity.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An answer that is not JSON, or that lacks either key, shows the server-error
                    // toast. The screen stays open.
                    ToastUtils.showToast("服务器错误");
                }
            }
        });
    }
}

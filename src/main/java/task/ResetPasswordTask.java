/*
 * Sends the phone number held by the activity with the typed code and new password as a
 * password-reset request. On the UI thread, activity.submitting is cleared before anything else.
 * The literal reply "httpErr" gives a network-error toast, and otherwise the reply's "备注" text is
 * toasted. The screen finishes only when "状态码" is 200, and a reply that cannot be parsed gives a
 * server-error toast.
 */
package task;

import com.zenlerel.activity.ForgotPasswordActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/**
 * Sets a new password for the phone number with the code; the screen closes when the backend
 * accepts.
 */
public final class ResetPasswordTask implements Runnable {
    public final ForgotPasswordActivity activity;

    public ResetPasswordTask(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "用户:重置密码");
        JSONObject data = new JSONObject();
        try {
            data.put("phone", activity.phone);
            data.put("code", activity.codeInput.getText().toString());
            data.put("password", activity.passwordInput.getText().toString());
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String response = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared first so every outcome, including the early return, lets the user submit
                // again.
                activity.submitting = false;
                // Checked before parsing, since this literal would otherwise fail as JSON and be
                // reported as a server error.
                if (response.equals("httpErr")) {
                    ToastUtils.showToast("网络错误");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    // The remark is shown on success and failure alike, before the status decides
                    // whether to close.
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

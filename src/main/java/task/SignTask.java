/*
 * Registers the phone number held by the sign-up screen, together with the typed code and
 * password. On the UI thread it first clears activity.submitting. The reply "httpErr" gives a
 * network-error toast. A "状态码" of 200 hands the reply's "数据" object to CodeLoginTask.saveUser and
 * closes the screen. Otherwise the reply's "备注" is toasted, and an unparsable reply gives a
 * server-error toast.
 */
package task;

import com.zenlerel.activity.SignActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;
import s3.CodeLoginTask;

/**
 * Registers the phone number with the code and password, then keeps the signed-in user as a code
 * login does and closes the screen.
 */
public final class SignTask implements Runnable {
    public final SignActivity activity;

    public SignTask(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "用户:注册");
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
                // Cleared before any branch so every outcome lets the user submit again.
                activity.submitting = false;
                // Compared before parsing, since this literal is not JSON.
                if (response.equals("httpErr")) {
                    ToastUtils.showToast("网络错误");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("状态码") == 200) {
                        // Reuses the code-login step, so a new account is kept as a signed-in user
                        // in the same way as a code login; finish runs only if saveUser returns
                        // without throwing.
                        CodeLoginTask.saveUser(activity, obj.getJSONObject("数据"));
                        activity.finish();
                    } else {
                        // Unlike ResetPasswordTask, the remark appears only on failure, because
                        // success just closes the screen.
                        ToastUtils.showToast(obj.getString("备注"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("服务器错误");
                }
            }
        });
    }
}

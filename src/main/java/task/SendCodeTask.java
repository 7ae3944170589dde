/*
 * Asks the backend to send a verification code to a phone number taken from either the sign-up
 * screen or the password-reset screen. Each constructor records the generic activity, copies its
 * phone and sets exactly one of the two typed fields. The UI-thread step uses that field to clear
 * the right sendingCode flag. It then toasts a network error for the reply "httpErr", the reply's
 * "备注" text otherwise, or a server error when parsing fails.
 */
package task;

import android.app.Activity;

import com.zenlerel.activity.ForgotPasswordActivity;
import com.zenlerel.activity.SignActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/**
 * Asks the backend to send a code to the phone number of the sign-up or the password screen.
 */
public final class SendCodeTask implements Runnable {
    /**
     * Used for building the request and for runOnUiThread, which both screens support through
     * Activity.
     */
    public final Activity activity;
    /**
     * Copied at construction, so a phone change after the task is created does not alter this
     * request.
     */
    public final String phone;
    /**
     * Exactly one of these two is non-null, set by whichever constructor was used.
     */
    public SignActivity signActivity;
    public ForgotPasswordActivity forgotActivity;

    public SendCodeTask(SignActivity activity) {
        this.activity = activity;
        this.phone = activity.phone;
        this.signActivity = activity;
    }

    public SendCodeTask(ForgotPasswordActivity activity) {
        this.activity = activity;
        this.phone = activity.phone;
        this.forgotActivity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "用户:发送验证码");
        JSONObject data = new JSONObject();
        try {
            data.put("phone", phone);
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String response = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check picks the screen that started the task, since the other field
                // stays null.
                if (signActivity != null) signActivity.sendingCode = false;
                else forgotActivity.sendingCode = false;
                // Handled before parsing, because this literal is not JSON and would otherwise
                // read as a server error.
                if (response.equals("httpErr")) {
                    ToastUtils.showToast("网络错误");
                    return;
                }
                try {
                    ToastUtils.showToast(new JSONObject(response).getString("备注"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("服务器错误");
                }
            }
        });
    }
}

/*
 * Sends a 用户:发送验证码 request with no 数据 object, unlike the other code tasks, and shows the backend's
 * 备注 in a toast on the UI thread.
 */
package s3;

import com.zenlerel.activity.ChangePhoneActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/**
 * Asks the backend to send a code to the signed-in user's current phone number.
 */
public final class SendOldPhoneCodeTask implements Runnable {
    public final ChangePhoneActivity activity;

    public SendOldPhoneCodeTask(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The request body is only what buildRequestJson returns, so this screen supplies no phone
        // number.
        final String response = ApiClient.sendQuery(ApiClient.buildRequestJson(activity, "用户:发送验证码").toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared before the error branches, so every outcome ends with oldCodeSending
                // false.
                activity.oldCodeSending = false;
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

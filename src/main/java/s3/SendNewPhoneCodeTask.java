/*
 * Sends the code received on the old phone (old_code) together with the new number through the
 * same 用户:发送验证码 action, then shows the backend's 备注 message in a toast on the UI thread. Both
 * values are taken from the input fields as typed, so empty fields are sent as empty strings.
 */
package s3;

import com.zenlerel.activity.ChangePhoneActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/**
 * Sends the current phone's code with the new number; the backend sends a code to the new number.
 */
public final class SendNewPhoneCodeTask implements Runnable {
    public final ChangePhoneActivity activity;

    public SendNewPhoneCodeTask(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "用户:发送验证码");
        JSONObject data = new JSONObject();
        try {
            data.put("old_code", activity.oldCodeInput.getText().toString());
            data.put("phone", activity.newPhoneInput.getText().toString());
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String response = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reset before any early return, so the flag ends false on every outcome, network
                // errors included.
                activity.newCodeSending = false;
                if (response.equals("httpErr")) {
                    ToastUtils.showToast("网络错误");
                    return;
                }
                try {
                    // No status code is checked here; whatever 备注 says is shown.
                    ToastUtils.showToast(new JSONObject(response).getString("备注"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("服务器错误");
                }
            }
        });
    }
}

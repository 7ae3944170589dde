/*
 * Posts a 用户:发送验证码 request carrying only activity.phone, then shows the backend's 备注 message in a
 * toast on the UI thread. The reply's status code is not checked, so success and refusal both show
 * whatever 备注 says.
 */
package s3;

import com.zenlerel.activity.CodeLoginActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/**
 * Asks the backend to send a login code to the activity's phone number.
 */
public final class SendLoginCodeTask implements Runnable {
    public final CodeLoginActivity activity;

    public SendLoginCodeTask(CodeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "用户:发送验证码");
        JSONObject data = new JSONObject();
        try {
            data.put("phone", activity.phone);
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String response = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared first, before any branch returns, so codeSending is reset whether the
                // request failed, was refused or succeeded.
                activity.codeSending = false;
                if (response.equals("httpErr")) {
                    ToastUtils.showToast("网络错误");
                    return;
                }
                try {
                    ToastUtils.showToast(new JSONObject(response).getString("备注"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the reply is not JSON or has no 备注 key.
                    ToastUtils.showToast("服务器错误");
                }
            }
        });
    }
}

/*
 * Checks the typed phone number with "用户:检查手机号" on a background thread, then routes the user on
 * the UI thread. A 状态码 of 200 opens CodeLoginActivity and 201 opens SignActivity, each carrying
 * the same number under 手机号, after which this screen finishes without a transition. Any other code
 * toasts 备注, "httpErr" toasts 网络错误, and an answer that is not JSON toasts 服务器错误.
 */
package tasks;

import android.content.Intent;

import com.zenlerel.activity.CodeLoginActivity;
import com.zenlerel.activity.LoginOrSignActivity;
import com.zenlerel.activity.SignActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/**
 * Asks the backend about the typed phone number: a known number (200) goes on to the code login,
 * an unknown one (201) to sign-up, each with the number in the "手机号" extra.
 */
public final class LoginRequestTask implements Runnable {
    public final LoginOrSignActivity activity;

    public LoginRequestTask(LoginOrSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The number is read once and kept final, so the extra holds exactly what was sent even if
        // the field changes meanwhile.
        final String phone = activity.phoneInput.getText().toString();
        JSONObject request = ApiClient.buildRequestJson(activity, "用户:检查手机号");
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
                // submitting is cleared before any branch, so every outcome, errors included, lets
                // the user submit again.
                activity.submitting = false;
                // Checked before parsing so that a network failure gets its own message rather
                // than 服务器错误.
                if (response.equals("httpErr")) {
                    ToastUtils.showToast("网络错误");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.getInt("状态码");
                    if (code == 200 || code == 201) {
                        Intent intent = new Intent(activity, code == 200 ? CodeLoginActivity.class : SignActivity.class);
                        intent.putExtra("手机号", phone);
                        activity.startActivity(intent);
                        activity.finish();
                        // Called right after finish with 0, 0 so that no animation plays for the
                        // switch.
                        activity.overridePendingTransition(0, 0);
                    } else {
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

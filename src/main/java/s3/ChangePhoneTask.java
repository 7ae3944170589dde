/*
 * Sends the old number's code, the new number and the new number's code. The answer is handled on
 * the UI thread. Status 200 stores the new phone in the user preferences and closes the screen.
 * Any other status shows the remark, and a failed request or bad answer shows an error toast.
 */
package s3;

import android.content.Context;

import com.zenlerel.activity.ChangePhoneActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/**
 * Sends both codes and the new number. When the backend accepts, the new number is kept and the
 * screen closes with result 5687, which UserInfoActivity reads.
 */
public final class ChangePhoneTask implements Runnable {
    public final ChangePhoneActivity activity;

    public ChangePhoneTask(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The number is read once into a final local, so the inner Runnable can use it. The value
        // saved later is the same one that was sent.
        final String phone = activity.newPhoneInput.getText().toString();
        JSONObject request = ApiClient.buildRequestJson(activity, "用户:修改手机号");
        JSONObject data = new JSONObject();
        try {
            data.put("old_code", activity.oldCodeInput.getText().toString());
            data.put("phone", phone);
            data.put("code", activity.newCodeInput.getText().toString());
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String response = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // submitting is cleared on every path, including errors.
                activity.submitting = false;
                if (response.equals("httpErr")) {
                    ToastUtils.showToast("网络错误");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("状态码") == 200) {
                        // apply writes the preference in the background. The finish below does not
                        // wait for it.
                        activity.getSharedPreferences("用户", Context.MODE_PRIVATE).edit().putString("phone", phone).apply();
                        activity.setResult(5687);
                        activity.finish();
                    } else {
                        // The screen stays open on rejection, so the user can correct the codes.
                        ToastUtils.showToast(obj.getString("备注"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the answer is not JSON or lacks a key. The phone is not saved.
                    ToastUtils.showToast("服务器错误");
                }
            }
        });
    }
}

/*
 * Logs in with the phone number held by the screen and the typed code. The answer is handled on
 * the UI thread: loggingIn is cleared, and on status 200 saveUser stores the user from "数据" and
 * the screen closes. saveUser is public and static, so other login screens can store a user and
 * notify listeners the same way.
 */
package s3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenlerel.activity.CodeLoginActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Logs in with the phone number and the typed code. On success the user is kept in the "用户"
 * preferences (the token where ApiClient reads it) and the screen closes.
 */
public final class CodeLoginTask implements Runnable {
    public final CodeLoginActivity activity;

    public CodeLoginTask(CodeLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the signed-in user from the answer's data and tells the screens to refresh.
     */
    public static void saveUser(Activity activity, JSONObject user) throws JSONException {
        // All getString and getInt calls run before apply. A missing key throws before anything is
        // written, and no broadcast is sent.
        activity.getSharedPreferences("用户", Context.MODE_PRIVATE).edit()
                .putString("token", user.getString("token"))
                .putString("id", user.getString("id"))
                .putString("name", user.getString("name"))
                .putString("face", user.getString("face"))
                .putString("phone", user.getString("phone"))
                .putString("creator_id", user.getString("creator_id"))
                .putInt("type", user.getInt("type"))
                .apply();
        // The refresh action goes out through LocalBroadcastManager, so only receivers in this
        // app's process get it.
        Intent intent = new Intent();
        intent.setAction("用户信息刷新");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "用户:验证码登录");
        JSONObject data = new JSONObject();
        try {
            // The phone comes from the activity field, not from an input on this screen.
            data.put("phone", activity.phone);
            data.put("code", activity.codeInput.getText().toString());
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String response = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // loggingIn is reset first, so a failed attempt can be retried.
                activity.loggingIn = false;
                if (response.equals("httpErr")) {
                    ToastUtils.showToast("网络错误");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("状态码") == 200) {
                        // If saveUser throws, the catch below shows the server-error toast and the
                        // screen stays open.
                        saveUser(activity, obj.getJSONObject("数据"));
                        activity.finish();
                    } else {
                        // A rejected code shows the backend's remark. The user is not saved.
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

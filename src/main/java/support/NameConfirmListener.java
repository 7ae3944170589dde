/*
 * Handles clicks on the name dialog's confirm button: it reads the typed name on the UI thread,
 * then starts a new thread that sends it in a 用户:修改用户名 request. The reply is handled back on the
 * UI thread, where httpErr shows a network error toast. Status 200 stores the name under name in
 * the 用户 shared preferences, shows it in usernameText, sends a local 用户信息刷新 broadcast and
 * dismisses the dialog. Another status puts 备注 into tipText and makes it visible. Each tap starts
 * its own thread and request.
 */
package support;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenlerel.activity.UserInfoActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ToastUtils;

/**
 * The name dialog's confirm button: sends the typed name. When the backend accepts, the name is
 * kept and shown and the dialog closes; else its message shows under the box.
 */
public final class NameConfirmListener implements View.OnClickListener {
    public final UserInfoActivity activity;
    public final AppCompatEditText nameEditText;
    public final Dialog dialog;
    public final TextView tipText;

    public NameConfirmListener(UserInfoActivity activity, AppCompatEditText nameEditText, Dialog dialog, TextView tipText) {
        this.activity = activity;
        this.nameEditText = nameEditText;
        this.dialog = dialog;
        this.tipText = tipText;
    }

    @Override
    public void onClick(View v) {
        // The text is captured here, before the thread starts, so the worker never reads the
        // EditText off the UI thread, and later edits do not change what is sent or saved.
        final String name = nameEditText.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject request = ApiClient.buildRequestJson(activity, "用户:修改用户名");
                JSONObject data = new JSONObject();
                try {
                    data.put("name", name);
                    request.put("数据", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String response = ApiClient.sendQuery(request.toString());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.equals("httpErr")) {
                            ToastUtils.showToast("网络错误");
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getInt("状态码") == 200) {
                                // The same captured name is both stored and displayed, so both
                                // match the name the server accepted.
                                activity.getSharedPreferences("用户", Context.MODE_PRIVATE).edit().putString("name", name).apply();
                                activity.usernameText.setText(name);
                                Intent intent = new Intent();
                                intent.setAction("用户信息刷新");
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                                dialog.dismiss();
                            } else {
                                // tipText is made visible with the 备注 message, and the dialog
                                // stays open so the name can be edited again.
                                tipText.setText(obj.getString("备注"));
                                tipText.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast("服务器错误");
                        }
                    }
                });
            }
        }).start();
    }
}

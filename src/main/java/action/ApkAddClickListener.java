/*
 * Serves both as the add dialog's click handler and as the worker that click starts. A click with
 * all three fields filled spawns a thread, which builds a 安装包:添加安装包 request carrying the version
 * as name, the md5 and the size, then sends it and hands the reply to the UI thread. On status 200
 * the activity's dialog is cancelled and its package list refreshed. Any other status shows the
 * server's 备注, and an unreadable reply shows a network or server error.
 */
package action;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.zenlerel.activity.ManageApkActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import util.InputUtils;

/** Adds an installation package with the version, md5 and size typed into the add dialog. */
public final class ApkAddClickListener implements View.OnClickListener, Runnable {
    public final ManageApkActivity activity;
    public final AppCompatEditText versionInput;
    public final AppCompatEditText md5Input;
    public final AppCompatEditText sizeInput;

    public ApkAddClickListener(ManageApkActivity activity, AppCompatEditText versionInput, AppCompatEditText md5Input, AppCompatEditText sizeInput) {
        this.activity = activity;
        this.versionInput = versionInput;
        this.md5Input = md5Input;
        this.sizeInput = sizeInput;
    }

    @Override
    public void onClick(View v) {
        // Empty fields are ignored without a message, so no thread starts and the dialog stays
        // open.
        if (InputUtils.textLength(versionInput) > 0 && InputUtils.textLength(md5Input) > 0 && InputUtils.textLength(sizeInput) > 0) {
            new Thread(this).start();
        }
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "安装包:添加安装包");
        JSONObject data = new JSONObject();
        try {
            // The size goes out as the typed string, not as a number.
            data.put("name", versionInput.getText().toString()).put("md5", md5Input.getText().toString()).put("size", sizeInput.getText().toString());
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply text comes back directly from sendQuery on this worker thread and is only
        // parsed once back on the UI thread.
        final String result = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = new JSONObject(result);
                    if (answer.getInt("状态码") == 200) {
                        activity.dialog.cancel();
                        activity.refreshApks();
                        return;
                    }
                    Toast.makeText(activity, answer.getString("备注"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the reply is not JSON or lacks a key; the literal reply httpErr
                    // is shown as 网络错误 and anything else as 服务器错误.
                    Toast.makeText(activity, result.equals("httpErr") ? "网络错误" : "服务器错误", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}

/*
 * Sends "星空:初始化下载记录" with no 数据 payload on the calling thread. Then, on the UI thread, it
 * dismisses loadingDialog before reading the answer, so the dialog closes on every outcome. A 状态码
 * of 200 ends silently and another code toasts 备注. An answer that is not JSON toasts 网络错误 when it
 * was "httpErr" and 服务器错误 otherwise.
 */
package tasks;

import android.widget.Toast;

import com.zenlerel.activity.ManageActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the server to clear the star-sky download records, then closes the loading dialog. */
public final class ClearDataTask implements Runnable {
    public final ManageActivity activity;

    public ClearDataTask(ManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final String result = ApiClient.sendQuery(ApiClient.buildRequestJson(activity, "星空:初始化下载记录").toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.loadingDialog.dismiss();
                try {
                    JSONObject answer = new JSONObject(result);
                    if (answer.getInt("状态码") == 200) {
                        return;
                    }
                    Toast.makeText(activity, answer.getString("备注"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, result.equals("httpErr") ? "网络错误" : "服务器错误", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}

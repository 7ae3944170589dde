/*
 * Sends 作者:恢复作者 with the id shown in idText and state 1. On a 200 reply it sets result 159,
 * creatorState 1 and the same 正常 and 注销 labels LoadCreatorDetailTask shows for state 1. A non-200
 * reply or a JSON error toasts the raw reply.
 */
package s3;

import android.widget.Toast;

import com.zenlerel.activity.CreatorEditActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Restores the unregistered creator; the button then offers to unregister. */
public final class RestoreCreatorTask implements Runnable {
    public final CreatorEditActivity activity;

    public RestoreCreatorTask(CreatorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "作者:恢复作者");
        JSONObject data = new JSONObject();
        try {
            // The id comes from the on-screen idText, not from the 作者id extra the loader uses.
            data.put("id", activity.idText.getText().toString()).put("state", 1);
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String result = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (new JSONObject(result).getInt("状态码") == 200) {
                        // The result is set without finishing, so the caller receives it whenever
                        // this screen later closes.
                        activity.setResult(159);
                        activity.creatorState = 1;
                        activity.onlineStatusText.setText("正常");
                        activity.unregisterButton.setText("注销");
                        // Returning skips the raw-reply toast below.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
            }
        });
    }
}

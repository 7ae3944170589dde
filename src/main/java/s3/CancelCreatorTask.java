/*
 * Unregisters the creator whose id is shown in the edit screen. The request runs on the calling
 * thread, and the result is applied on the UI thread. On status 200 it sets result 159 and
 * creatorState 0, and switches the status text and the button.
 */
package s3;

import android.widget.Toast;

import com.zenlerel.activity.CreatorEditActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Unregisters the creator; the button then offers to restore. */
public final class CancelCreatorTask implements Runnable {
    public final CreatorEditActivity activity;

    public CancelCreatorTask(CreatorEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "作者:注销作者");
        JSONObject data = new JSONObject();
        try {
            // The id comes from the screen's id text. state 0 marks the creator as unregistered.
            data.put("id", activity.idText.getText().toString()).put("state", 0);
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
                        // Setting result 159 lets the screen that opened this one know the creator
                        // changed.
                        activity.setResult(159);
                        activity.creatorState = 0;
                        activity.onlineStatusText.setText("已注销");
                        activity.unregisterButton.setText("恢复");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Any status other than 200, or an answer that is not JSON (such as "httpErr"),
                // shows the raw response text in a toast.
                Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
            }
        });
    }
}

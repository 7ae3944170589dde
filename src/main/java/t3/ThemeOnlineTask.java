/*
 * Puts theme activity.themeId on the shelf by sending state 1 under "数据" and waits for
 * ApiClient.sendQuery's reply on the calling thread. On the UI thread, a "状态码" of 200 sets
 * activity.mode to 0, relabels actionButton to offer taking it off and sets result code 792. Any
 * other code, or an unparsable reply, is shown raw as a long toast.
 */
package t3;

import android.widget.Toast;

import com.zenlerel.activity.HuaweiThemeEditActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Puts the theme on the shelf; the button then offers to take it off. */
public final class ThemeOnlineTask implements Runnable {
    public final HuaweiThemeEditActivity activity;

    public ThemeOnlineTask(HuaweiThemeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "华为主题:上架主题");
        JSONObject data = new JSONObject();
        try {
            data.put("id", activity.themeId).put("state", 1);
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String result = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(result);
                    // A reply missing "状态码" throws JSONException and reaches the same toast as a
                    // non-200 code.
                    if (obj.getInt("状态码") == 200) {
                        // This mirrors ThemeOfflineTask, which sets mode to 1 on its success.
                        activity.mode = 0;
                        activity.actionButton.setText("下架主题");
                        activity.setResult(792);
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

package t3;

import android.widget.Toast;

import com.zenlerel.activity.HuaweiThemeEditActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Takes the theme off the shelf; the button then offers to put it on. */
public final class ThemeOfflineTask implements Runnable {
    public final HuaweiThemeEditActivity activity;

    public ThemeOfflineTask(HuaweiThemeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "");
        JSONObject data = new JSONObject();
        try {
            data.put("", activity.themeId);
            request.put("", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String result = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("") == 200) {
                        activity.mode = 1;
                        activity.actionButton.setText("上架主题");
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

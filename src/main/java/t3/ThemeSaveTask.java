/*
 * Sends the theme's id, the current text of nameEdit and detailEdit, and activity.themeImages
 * under "数据" as a save request. The editor text is read when run() starts, so edits made after
 * that are not sent. On the UI thread, a "状态码" of 200 sets result code 792 and finishes the
 * editor. Any other outcome keeps it open and toasts the raw reply.
 */
package t3;

import android.widget.Toast;

import com.zenlerel.activity.HuaweiThemeEditActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Saves the theme's name, detail and images; the editor then closes with result 792. */
public final class ThemeSaveTask implements Runnable {
    public final HuaweiThemeEditActivity activity;

    public ThemeSaveTask(HuaweiThemeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "华为主题:保存主题");
        JSONObject data = new JSONObject();
        try {
            data.put("id", activity.themeId)
                    .put("name", activity.nameEdit.getText().toString())
                    .put("detail", activity.detailEdit.getText().toString())
                    .put("images", activity.themeImages);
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
                    // Finishing only on 200 leaves the form, with its unsaved edits, in place
                    // after a failure.
                    if (obj.getInt("状态码") == 200) {
                        activity.setResult(792);
                        activity.finish();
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

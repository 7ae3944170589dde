/*
 * Requests 华为主题:获取主题信息 for the theme in the 主题id extra. On a 200 reply it copies the id, name and
 * images into the activity's fields and fills the name and detail boxes. The reply's state picks
 * activity.mode and the action button text. Any other reply is shown raw in a long toast.
 */
package t3;

import android.widget.Toast;

import com.zenlerel.activity.HuaweiThemeEditActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Loads the theme (the 主题id extra) into the edit form; state 1 is on the shelf, 0 off it. */
public final class ThemeEditLoadTask implements Runnable {
    public final HuaweiThemeEditActivity activity;

    public ThemeEditLoadTask(HuaweiThemeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "华为主题:获取主题信息");
        JSONObject data = new JSONObject();
        try {
            data.put("id", activity.getIntent().getStringExtra("主题id"));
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
                    if (obj.getInt("状态码") == 200) {
                        obj = obj.getJSONObject("数据");
                        // themeId is read again from the intent rather than taken from the reply,
                        // so it is set only after a successful load.
                        activity.themeId = activity.getIntent().getStringExtra("主题id");
                        activity.themeName = obj.getString("name");
                        activity.themeImages = obj.getJSONArray("images");
                        activity.nameEdit.setText(activity.themeName);
                        activity.detailEdit.setText(obj.getString("detail"));
                        // mode is the inverse of state: state 1 gives mode 0 and the button 下架主题,
                        // while any other state, such as 0, gives mode 1 and 上架主题.
                        activity.mode = obj.getInt("state") == 1 ? 0 : 1;
                        activity.actionButton.setText(activity.mode == 1 ? "上架主题" : "下架主题");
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

/*
 * Requests 华为主题:获取主题信息 for activity.themeId. On the UI thread it fills the name, heat, detail and
 * time views, replaces imageList with the strings in 数据.images and notifies imageAdapter. It also
 * stores status_bar and the name as statusBarPath and statusBarName, and sets installable when
 * status_bar is non-empty. A non-200 status or any parse error shows loadFailedView instead.
 */
package t3;

import android.view.View;

import com.zenlerel.activity.HuaweiThemeInfoActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the theme's details and images; a theme with a status bar file can then be installed.
 * On failure the screen shows its failure view, which retries on tap.
 */
public final class ThemeInfoLoadTask implements Runnable {
    public final HuaweiThemeInfoActivity activity;

    public ThemeInfoLoadTask(HuaweiThemeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "华为主题:获取主题信息");
        JSONObject data = new JSONObject();
        try {
            data.put("id", activity.themeId);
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
                        // Hidden first so a retry that succeeds removes an earlier failure view.
                        activity.loadFailedView.setVisibility(View.GONE);
                        activity.nameText.setText(obj.getString("name"));
                        activity.heatText.setText(obj.getString("heat"));
                        activity.introText.setText(obj.getString("detail"));
                        activity.dateText.setText(obj.getString("time"));
                        // Cleared before refilling, so a reload replaces the images instead of
                        // appending to them.
                        activity.imageList.clear();
                        JSONArray images = obj.getJSONArray("images");
                        for (int i = 0; i < images.length(); i++) {
                            activity.imageList.add(images.getString(i));
                        }
                        activity.imageAdapter.notifyDataSetChanged();
                        activity.statusBarPath = obj.getString("status_bar");
                        activity.statusBarName = obj.getString("name");
                        // An empty status_bar string makes installable false; any non-empty value
                        // makes it true.
                        activity.installable = !activity.statusBarPath.equals("");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If a key is missing part-way through, the views already set keep their new
                // values and the failure view is still shown.
                activity.loadFailedView.setVisibility(View.VISIBLE);
            }
        });
    }
}

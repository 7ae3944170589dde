/*
 * Fetches the off-shelf theme list with ApiClient.sendQueryRetry and posts two UI-thread steps.
 * The first rebuilds themeList from the 数据 array and notifies themeAdapter. The second, posted
 * after an 800 ms sleep on the calling thread, clears loading and stops the refresh spinner. The
 * second step is posted whatever the first one did, so the spinner stops even when the reply
 * fails.
 */
package t3;

import com.zenlerel.activity.ManageOfflineHuaweiThemeActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import u3.OfflineThemeAdapter;

import app.ui2.ToastUtils;

/** Loads the list of themes taken off the shelf into the screen's list, then stops its refresh after 800 ms. */
public final class OfflineThemeLoadTask implements Runnable {

    public final ManageOfflineHuaweiThemeActivity activity;

    public OfflineThemeLoadTask(ManageOfflineHuaweiThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final String result = ApiClient.sendQueryRetry(ApiClient.buildRequestJson(activity, "主题:获取已下架主题列表").toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-200 status returns without clearing themeList, so the old entries stay
                    // on screen.
                    if (jsonObject.getInt("状态码") != 200) {
                        return;
                    }
                    activity.themeList.clear();
                    JSONArray array = jsonObject.optJSONArray("数据");
                    for (int i = 0; i < array.length(); i++) {
                        // Entries are appended in the array's order; each needs id, name and
                        // cover, or getString throws, leaving the list partly filled and the
                        // adapter not notified.
                        JSONObject obj = array.getJSONObject(i);
                        OfflineThemeAdapter.Theme item = new OfflineThemeAdapter.Theme();
                        item.id = obj.getString("id");
                        item.name = obj.getString("name");
                        item.cover = obj.getString("cover");
                        activity.themeList.add(item);
                    }
                    activity.themeAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // When parsing fails, the literal reply httpErr is shown as a network error;
                    // any other unparsable reply is shown as a server error.
                    ToastUtils.showToast(result.equals("httpErr") ? "网络错误" : "服务器错误");
                    e.printStackTrace();
                }
            }
        });
        try {
            // The sleep blocks the calling thread for 800 ms after the list step is queued, so the
            // spinner keeps showing for at least that long after the reply.
            Thread.sleep(800L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.loading = false;
                activity.refreshLayout.setRefreshing(false);
            }
        });
    }
}

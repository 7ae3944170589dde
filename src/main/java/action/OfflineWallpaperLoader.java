/*
 * Fetches the wallpapers taken off the shelf with the retrying query on a worker thread. On the UI
 * thread it rebuilds the activity's wallpaperList with one OfflineWallpaper per entry, holding id,
 * name, summary, description and cover, then notifies the adapter. The worker then waits 800 ms
 * and posts a task that clears loading and stops the refresh spinner, whether or not parsing
 * succeeded.
 */
package action;

import com.zenlerel.activity.ManageOfflineWallpaperActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.OfflineWallpaper;

import app.ui2.ToastUtils;

/** Loads the list of wallpapers taken off the shelf into the screen's list, then stops its refresh after 800 ms. */
public final class OfflineWallpaperLoader implements Runnable {

    public final ManageOfflineWallpaperActivity activity;

    public OfflineWallpaperLoader(ManageOfflineWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final String result = ApiClient.sendQueryRetry(ApiClient.buildRequestJson(activity, "壁纸:获取已下架壁纸列表").toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A rejected request ends here without a toast and without touching the list.
                    if (jsonObject.getInt("状态码") != 200) {
                        return;
                    }
                    // The clear comes after the status check, so a non-200 reply leaves the
                    // previous rows.
                    activity.wallpaperList.clear();
                    JSONArray array = jsonObject.optJSONArray("数据");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        OfflineWallpaper item = new OfflineWallpaper();
                        item.id = obj.getString("id");
                        item.name = obj.getString("name");
                        // summary and description are separate keys and both must be present,
                        // since getString throws on a missing key.
                        item.summary = obj.getString("summary");
                        item.description = obj.getString("description");
                        item.cover = obj.getString("cover");
                        activity.wallpaperList.add(item);
                    }
                    activity.adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    ToastUtils.showToast(result.equals("httpErr") ? "网络错误" : "服务器错误");
                    e.printStackTrace();
                }
            }
        });
        try {
            // Sleeping on the worker rather than the UI thread keeps the screen responsive while
            // the spinner stays up at least 800 ms past the reply.
            Thread.sleep(800L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag and the spinner are reset together on the UI thread, after the list
                // task posted earlier.
                activity.loading = false;
                activity.refreshLayout.setRefreshing(false);
            }
        });
    }
}

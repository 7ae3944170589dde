/*
 * Fetches the banned wallpapers on a worker thread with the retrying query. On the UI thread it
 * then replaces the activity's wallpaperList with one BannedWallpaper per array entry and notifies
 * its adapter. The worker then sleeps 800 ms, posts a second task that clears the activity's
 * loading flag and stops the refresh spinner, and does so whatever the reply was.
 */
package action;

import com.zenlerel.activity.ManageBanWallpaperActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.BannedWallpaper;

import app.ui2.ToastUtils;

/** Loads the list of banned wallpapers into the screen's list, then stops its refresh after 800 ms. */
public final class BanWallpaperLoader implements Runnable {

    public final ManageBanWallpaperActivity activity;

    public BanWallpaperLoader(ManageBanWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final String result = ApiClient.sendQueryRetry(ApiClient.buildRequestJson(activity, "壁纸:获取已屏蔽壁纸列表").toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-200 status leaves the current list as it is and shows no message.
                    if (jsonObject.getInt("状态码") != 200) {
                        return;
                    }
                    // The list is cleared only after the status check, so a rejected reload keeps
                    // the old rows.
                    activity.wallpaperList.clear();
                    JSONArray array = jsonObject.optJSONArray("数据");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        BannedWallpaper item = new BannedWallpaper();
                        item.id = obj.getString("id");
                        item.name = obj.getString("name");
                        // The item's author is filled from creator_name; the other fields keep the
                        // server's key names.
                        item.author = obj.getString("creator_name");
                        item.time = obj.getString("time");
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
            // The sleep runs on the worker after the list update is queued, so the spinner stays
            // up for at least 800 ms after the reply arrives.
            Thread.sleep(800L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is set on the UI thread, the same thread that updated the list, so readers
                // of loading there see a consistent value.
                activity.loading = false;
                activity.refreshLayout.setRefreshing(false);
            }
        });
    }
}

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
        final String result = ApiClient.sendQueryRetry(ApiClient.buildRequestJson(activity, "").toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("") != 200) {
                        return;
                    }
                    activity.wallpaperList.clear();
                    JSONArray array = jsonObject.optJSONArray("");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        BannedWallpaper item = new BannedWallpaper();
                        item.id = obj.getString("");
                        item.name = obj.getString("name");
                        item.author = obj.getString("creator_name");
                        item.time = obj.getString("time");
                        item.cover = obj.getString("cover");
                        activity.wallpaperList.add(item);
                    }
                    activity.adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    ToastUtils.showToast("");
                    e.printStackTrace();
                }
            }
        });
        try {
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

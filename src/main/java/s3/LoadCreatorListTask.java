/*
 * Sends 创作中心:获取壁纸列表 with no 数据 payload and, on the UI thread, stops the refresh spinner. On 状态码
 * 200 it replaces creatorList with one CreatorWallpaperItem per element of the 数据 array and
 * notifies the adapter once. A non-200 code or a JSON error makes loadFailedView visible instead.
 */
package s3;

import android.view.View;

import com.zenlerel.activity.CreatorCenterActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.CreatorWallpaperItem;

/** Loads the creator's wallpapers into the creator centre; on failure shows its failure view. */
public final class LoadCreatorListTask implements Runnable {
    public final CreatorCenterActivity activity;

    public LoadCreatorListTask(CreatorCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final String result = ApiClient.sendQuery(ApiClient.buildRequestJson(activity, "创作中心:获取壁纸列表").toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stopped before parsing so the spinner ends on every outcome, failure included.
                activity.refreshLayout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("状态码") == 200) {
                        // Cleared only after a 200 reply, so a failed refresh keeps the old items
                        // on screen.
                        activity.creatorList.clear();
                        JSONArray array = jsonObject.optJSONArray("数据");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            CreatorWallpaperItem item = new CreatorWallpaperItem();
                            item.id = obj.getString("id");
                            item.cover = obj.getString("cover");
                            item.name = obj.getString("name");
                            item.category = obj.getString("category");
                            item.resolution = obj.getString("resolution");
                            item.duration = obj.getString("duration");
                            item.size = obj.getString("size");
                            // views is the only field read as an integer; all the others are kept
                            // as strings.
                            item.views = obj.getInt("views");
                            item.updateTime = obj.getString("update_time");
                            activity.creatorList.add(item);
                        }
                        // One notification after the whole loop rather than one per item.
                        activity.adapter.notifyDataSetChanged();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached on a non-200 code or a parse error; this task only ever makes the view
                // visible, never hides it.
                activity.loadFailedView.setVisibility(View.VISIBLE);
            }
        });
    }
}

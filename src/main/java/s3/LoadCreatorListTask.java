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
        final String result = ApiClient.sendQuery(ApiClient.buildRequestJson(activity, "").toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.refreshLayout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("") == 200) {
                        activity.creatorList.clear();
                        JSONArray array = jsonObject.optJSONArray("");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            CreatorWallpaperItem item = new CreatorWallpaperItem();
                            item.id = obj.getString("");
                            item.cover = obj.getString("cover");
                            item.name = obj.getString("name");
                            item.category = obj.getString("");
                            item.resolution = obj.getString("");
                            item.duration = obj.getString("");
                            item.size = obj.getString("");
                            item.views = obj.getInt("");
                            item.updateTime = obj.getString("");
                            activity.creatorList.add(item);
                        }
                        activity.adapter.notifyDataSetChanged();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.loadFailedView.setVisibility(View.VISIBLE);
            }
        });
    }
}

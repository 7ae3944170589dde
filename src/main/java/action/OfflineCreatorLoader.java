/*
 * Fetches the unregistered creators with the retrying query on a worker thread. On the UI thread
 * it rebuilds the activity's creatorList from the 数据 array and notifies its adapter. After an 800
 * ms pause on the worker, a second UI task clears the loading flag and stops the refresh spinner,
 * whether or not the reply could be read.
 */
package action;

import com.zenlerel.activity.ManageOfflineCreatorActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.OfflineCreator;

import app.ui2.ToastUtils;

/** Loads the list of unregistered creators into the screen's list, then stops its refresh after 800 ms. */
public final class OfflineCreatorLoader implements Runnable {

    public final ManageOfflineCreatorActivity activity;

    public OfflineCreatorLoader(ManageOfflineCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final String result = ApiClient.sendQueryRetry(ApiClient.buildRequestJson(activity, "作者:获取已注销作者列表").toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-200 status returns silently and keeps the rows already shown.
                    if (jsonObject.getInt("状态码") != 200) {
                        return;
                    }
                    // The list is emptied only after a 200 status, so the old rows survive any
                    // rejected reply.
                    activity.creatorList.clear();
                    JSONArray array = jsonObject.optJSONArray("数据");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        OfflineCreator item = new OfflineCreator();
                        // Only id and name are read from each entry; any other keys are ignored.
                        item.id = obj.getString("id");
                        item.name = obj.getString("name");
                        activity.creatorList.add(item);
                    }
                    activity.adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    ToastUtils.showToast(result.equals("httpErr") ? "网络错误" : "服务器错误");
                    e.printStackTrace();
                }
            }
        });
        try {
            // The pause comes after the list update is queued, keeping the spinner visible for at
            // least 800 ms after the reply.
            Thread.sleep(800L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both resets happen on the UI thread, after the list task posted above.
                activity.loading = false;
                activity.refreshLayout.setRefreshing(false);
            }
        });
    }
}

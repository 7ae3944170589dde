/*
 * Sends an edited version, MD5 and size for one package to the server on a worker thread. On
 * success it then, on the UI thread, closes the edit dialog and writes the new values into the
 * package object, so the redrawn list shows them. The ID is passed in separately, while the object
 * updated is the holder's item captured in the constructor; both are taken from the holder when
 * the confirm button is pressed. Failures show the raw result as a long toast and leave the dialog
 * open.
 */
package adapter;

import android.widget.Toast;

import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApkEditTask implements Runnable {
    public final ApkManageAdapter.ApkViewHolder viewHolder;
    public final String id;
    public final String version;
    public final String md5;
    public final String size;
    /**
     * Snapshot of the holder's package, so a later rebind of the holder does not redirect the
     * update.
     */
    public final model.ApkInfo item;

    public ApkEditTask(ApkManageAdapter.ApkViewHolder viewHolder, String id, String version, String md5, String size) {
        this.viewHolder = viewHolder;
        this.id = id;
        this.version = version;
        this.md5 = md5;
        this.size = size;
        this.item = viewHolder.item;
    }

    @Override
    public final void run() {
        // 构造request约定数据
        JSONObject request = ApiClient.buildRequestJson(viewHolder.activity, "");
        JSONObject data = new JSONObject();
        try {
            // The version goes under the "name" key and the size under "size". A JSONException is
            // only logged, and the partly built request is still sent.
            data.put("", this.id).put("name", this.version).put("", this.md5).put("size", this.size);
            request.put("", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 发送JSON编码后的请求信息
        final String result = ApiClient.sendQuery(request.toString());
        // 处理结果
        viewHolder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result.equals("httpErr")) {
                    Toast.makeText(viewHolder.activity, result, Toast.LENGTH_LONG).show();
                } else {
                    try {
                        JSONObject data = new JSONObject(result);
                        if (data.getInt("") == 200) {
                            // This is the dialog most recently stored on the holder by the edit
                            // action in ApkManageAdapter.
                            viewHolder.dialog.cancel();
                            // The in-memory object changes only after the server answers 200, so a
                            // rejected edit keeps the old values on screen.
                            item.version = version;
                            item.md5 = md5;
                            item.size = size;
                            viewHolder.adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(viewHolder.activity, result, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(viewHolder.activity, result, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
}

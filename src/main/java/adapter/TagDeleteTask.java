/*
 * Sends 标签:删除标签 with the holder's tag id and handles the reply on the UI thread. On status 200 it
 * removes the list entry at the holder's stored position and redraws the list. Other statuses show
 * the server's 备注 in a long toast, and unreadable replies show a network or server error.
 */
package adapter;

import android.widget.Toast;

import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Deletes the holder's tag on the server and removes its row. */
public final class TagDeleteTask implements Runnable {
    public final ManageTagAdapter.TagHolder holder;

    public TagDeleteTask(ManageTagAdapter.TagHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(holder.activity, "标签:删除标签");
        JSONObject data = new JSONObject();
        try {
            // The id comes from the item bound to the holder when the task runs.
            data.put("id", holder.item.id);
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String result = ApiClient.sendQuery(request.toString());
        holder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = new JSONObject(result);
                    if (answer.getInt("状态码") == 200) {
                        // The entry removed is the one at the index saved by the last bind, and
                        // the whole list is redrawn rather than a single row.
                        holder.adapter.items.remove(holder.position);
                        holder.adapter.notifyDataSetChanged();
                        return;
                    }
                    Toast.makeText(holder.activity, answer.getString("备注"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The literal reply httpErr maps to 网络错误; everything else unparsable maps to
                    // 服务器错误.
                    Toast.makeText(holder.activity, result.equals("httpErr") ? "网络错误" : "服务器错误", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}

package adapter;

import android.widget.Toast;

import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Deletes the holder's tag on the server and removes its row. */
public final class TagDeleteTask implements Runnable {
    public final TagAdapter.TagHolder holder;

    public TagDeleteTask(TagAdapter.TagHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(holder.activity, "");
        JSONObject data = new JSONObject();
        try {
            data.put("", holder.item.id);
            request.put("", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String result = ApiClient.sendQuery(request.toString());
        holder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (new JSONObject(result).getInt("") == 200) {
                        holder.adapter.items.remove(holder.position);
                        holder.adapter.notifyDataSetChanged();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(holder.activity, result, Toast.LENGTH_LONG).show();
            }
        });
    }
}

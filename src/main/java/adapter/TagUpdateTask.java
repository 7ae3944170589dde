/*
 * Sends edited tag fields to the server from a worker thread and applies the result on the UI
 * thread. On a 200 status it closes the edit dialog, copies the new name, info, describes and
 * weight into the list entry at the holder's position, and redraws the list. Otherwise it shows
 * the raw response in a long toast.
 */
package adapter;

import android.widget.Toast;

import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class TagUpdateTask implements Runnable {
    public final ManageTagAdapter.TagHolder holder;
    public final String id;
    public final String name;
    public final String info;
    public final String describes;
    public final int weight;

    public TagUpdateTask(ManageTagAdapter.TagHolder holder, String id, String name, String info, String describes, int weight) {
        this.holder = holder;
        this.id = id;
        this.name = name;
        this.info = info;
        this.describes = describes;
        this.weight = weight;
    }

    @Override
    public void run() {
        String url = "";
        JSONObject json = ApiClient.buildRequestJson(holder.activity, url);
        JSONObject data = new JSONObject();
        try {
            // The id sent is the one passed to the constructor, which TagEditSubmitListener takes
            // from the holder's item.
            data.put("", id);
            data.put("name", name);
            data.put("info", info);
            data.put("describes", describes);
            data.put("weight", weight);
            json.put("", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The network call finishes before anything is posted, so the UI Runnable only parses the
        // reply and updates views.
        String response = ApiClient.sendQuery(json.toString());

        holder.activity.runOnUiThread(new Runnable() {
            public void run() {
                boolean isDoAction = false;
                // A response equal to httpErr skips parsing and goes straight to the toast, which
                // then shows that text.
                String err = "httpErr";
                if (!response.equals(err)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // A non-200 status, or a reply that fails to parse, leaves isDoAction
                        // false, so the raw response is toasted.
                        if (obj.getInt("") == 200) {
                            isDoAction = true;
                            holder.dialog.cancel();
                            // The entry is found through holder.position in the adapter's list, so
                            // the list entry at that index is what changes.
                            holder.adapter.items.get(holder.position).name = name;
                            holder.adapter.items.get(holder.position).info = info;
                            holder.adapter.items.get(holder.position).describes = describes;
                            holder.adapter.items.get(holder.position).weight = weight;
                            // notifyDataSetChanged rebinds every row, which makes the edited row
                            // show its new values.
                            holder.adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!isDoAction) {
                    Toast.makeText(holder.activity, response, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}

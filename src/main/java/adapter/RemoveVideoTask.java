/*
 * Asks the server to delete one wallpaper and, on success, drops it from the holder's adapter
 * list. run() sends the request on the thread that calls it, then switches to the UI thread for
 * the adapter and toast work, so it is meant to run off the main thread.
 */
package adapter;

import android.widget.Toast;

import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

//壁纸移除请求任务
public final class RemoveVideoTask implements Runnable {

    public final WallpaperIndexAdapter.MyWallpaperHolder holder;

    public final model.WallpaperIndexItem item;

    public RemoveVideoTask(WallpaperIndexAdapter.MyWallpaperHolder holder) {

        this.holder = holder;
        // The item is captured at construction, so the removal targets that wallpaper even if the
        // holder is rebound before the reply arrives.
        this.item = holder.item;
    }

    @Override
    public void run() {

        JSONObject request;

        if (holder.outer.type.equals("video")){

            request = ApiClient.buildRequestJson(holder.activity, "");
        }
        else {

            request = ApiClient.buildRequestJson(holder.activity, "");
        }

        JSONObject wallpaper_obj = new JSONObject();

        try {

            wallpaper_obj.put("", item.id);
            request.put("", wallpaper_obj);
        }
        catch (JSONException e) {

            e.printStackTrace();
        }

        String response = ApiClient.sendQuery(request.toString());

        holder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Anything other than a parsed reply with status 200 falls through to a long toast
                // showing the raw response text.
                if (!response.equals("httpErr")) {

                    try {

                        JSONObject obj = new JSONObject(response);

                        if (obj.getInt("") == HttpURLConnection.HTTP_OK) {

                            holder.outer.items.remove(item);
                            holder.outer.notifyDataSetChanged();
                            return;
                        }
                    }
                    catch (JSONException e) {

                        e.printStackTrace();
                    }
                }

                Toast.makeText(holder.activity, response, Toast.LENGTH_LONG).show();
            }
        });
    }
}

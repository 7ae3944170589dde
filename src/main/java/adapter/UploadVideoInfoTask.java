/*
 * Sends edited details of one wallpaper (name, type, tag id, weight) to the server and, on
 * success, closes the holder's dialog and copies the same values into the adapter's item. The
 * network request runs in run() on the calling thread, while adapter, dialog and toast changes are
 * posted to the UI thread.
 */
package adapter;

import android.widget.Toast;

import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

//壁纸信息上传请求任务
public final class UploadVideoInfoTask implements Runnable{

    public final WallpaperIndexAdapter.MyWallpaperHolder holder;
    public final String wallpaperId;
    public final String name;
    public final String type;
    public final String tagId;
    public final int weight;

    /**
     * The values are held in final fields so the UI callback applies exactly what was sent.
     */
    public UploadVideoInfoTask(WallpaperIndexAdapter.MyWallpaperHolder holder, String wallpaperId, String name, String type, String tagId, int weight) {

        this.holder = holder;
        this.wallpaperId = wallpaperId;
        this.name = name;
        this.type = type;
        this.tagId = tagId;
        this.weight = weight;
    }


    @Override
    public void run() {

        JSONObject request;

        if (holder.outer.type.equals("video")){

            request = ApiClient.buildRequestJson(holder.activity,"");
        }
        else {

            request = ApiClient.buildRequestJson(holder.activity,"");
        }

        JSONObject wallpaper_obj = new JSONObject();

        try {

            wallpaper_obj.put("", wallpaperId);
            wallpaper_obj.put("name",name);
            wallpaper_obj.put("type",type);
            wallpaper_obj.put("tag_id",tagId);
            wallpaper_obj.put("weight",weight);
            request.put("",wallpaper_obj);
        }
        catch (JSONException e) {

            e.printStackTrace();
        }

        String response = ApiClient.sendQuery(request.toString());

        holder.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!response.equals("httpErr")) {

                    try {

                        JSONObject obj = new JSONObject(response);

                        // Only a status of 200 updates the local item; a JSON error, "httpErr" or
                        // another status leaves the row unchanged and shows the raw response in a
                        // toast.
                        if (obj.getInt("") == HttpURLConnection.HTTP_OK) {

                            holder.dialog.cancel();
                            // The item changed is the one at holder.position when the reply
                            // arrives, read after the dialog is cancelled; notifyDataSetChanged
                            // then rebinds all rows.
                            holder.outer.items.get(holder.position).name = name;
                            holder.outer.items.get(holder.position).type = type;
                            holder.outer.items.get(holder.position).tagId = tagId;
                            holder.outer.items.get(holder.position).weight = weight;
                            holder.outer.notifyDataSetChanged();
                            return;
                        }
                    }
                    catch (JSONException e) {

                        e.printStackTrace();
                    }
                }

                Toast.makeText(holder.activity,response,Toast.LENGTH_LONG).show();
            }
        });
    }
}

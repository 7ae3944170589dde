/*
 * Puts the video wallpaper with the id in activity.idText back on the shelf by sending state 1. On
 * a "状态码" of 200, the UI thread sets result code 792, stores shelfStatus 1 and shows the on-shelf
 * label. It also relabels the button to offer taking the wallpaper off. Any other reply is toasted
 * raw.
 */
package task;

import android.widget.Toast;

import com.zenlerel.activity.VideoWallpaperEditActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Puts the wallpaper back on the shelf. */
public final class ShelfOnTask implements Runnable {
    public final VideoWallpaperEditActivity activity;

    public ShelfOnTask(VideoWallpaperEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "视频壁纸:上架壁纸");
        JSONObject data = new JSONObject();
        try {
            data.put("id", activity.idText.getText().toString()).put("state", 1);
            request.put("数据", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String result = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(result);
                    // A reply without "状态码" throws, skips these updates and reaches the same toast
                    // as a refusal.
                    if (obj.getInt("状态码") == 200) {
                        activity.setResult(792);
                        // Matches the value LoadWallpaperTask reads as on the shelf, keeping later
                        // toggles consistent.
                        activity.shelfStatus = 1;
                        activity.onlineStatusText.setText("已上架");
                        activity.shelfButton.setText("下架");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
            }
        });
    }
}

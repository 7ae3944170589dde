/*
 * Takes the video wallpaper with the id in activity.idText off the shelf by sending state 0. On a
 * "状态码" of 200, the UI thread sets result code 792, stores shelfStatus 0 and shows the off-shelf
 * label. It also relabels the button to offer putting the wallpaper back. Anything else is toasted
 * raw.
 */
package task;

import android.widget.Toast;

import com.zenlerel.activity.VideoWallpaperEditActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Takes the wallpaper off the shelf. */
public final class ShelfOffTask implements Runnable {
    public final VideoWallpaperEditActivity activity;

    public ShelfOffTask(VideoWallpaperEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "视频壁纸:下架壁纸");
        JSONObject data = new JSONObject();
        try {
            data.put("id", activity.idText.getText().toString()).put("state", 0);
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
                    // The form changes only after the backend confirms, so a failure leaves the
                    // on-shelf state shown.
                    if (obj.getInt("状态码") == 200) {
                        activity.setResult(792);
                        // Uses the same values as LoadWallpaperTask, where only 1 means on the
                        // shelf.
                        activity.shelfStatus = 0;
                        activity.onlineStatusText.setText("已下架");
                        activity.shelfButton.setText("上架");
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

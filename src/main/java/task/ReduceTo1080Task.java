/*
 * Asks the server to reduce the video wallpaper whose id is in activity.idText to 1080p, sending
 * only that id. The reply is read on the calling thread. On the UI thread, a "状态码" of 200 sets
 * result code 792 and shows a completion toast, and the screen stays open. Any other code, or a
 * reply that is not JSON, shows the raw reply instead.
 */
package task;

import android.widget.Toast;

import com.zenlerel.activity.VideoWallpaperEditActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Has the server reduce the video wallpaper to 1080p. */
public final class ReduceTo1080Task implements Runnable {
    public final VideoWallpaperEditActivity activity;

    public ReduceTo1080Task(VideoWallpaperEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "视频壁纸:降1080");
        JSONObject data = new JSONObject();
        try {
            data.put("id", activity.idText.getText().toString());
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
                    if (obj.getInt("状态码") == 200) {
                        // Setting the result without finishing lets the screen carry the change
                        // back whenever it closes later.
                        activity.setResult(792);
                        Toast.makeText(activity, "降1080完成", Toast.LENGTH_LONG).show();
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

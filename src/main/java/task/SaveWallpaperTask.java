/*
 * Sends the video wallpaper's id with the name, detail, level and price from the edit fields as an
 * update request. The calling thread waits for the reply. On the UI thread, a "状态码" of 200 sets
 * result code 792 and closes the screen, while anything else leaves it open and toasts the raw
 * reply.
 */
package task;

import android.widget.Toast;

import com.zenlerel.activity.VideoWallpaperEditActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Saves the edited name, detail, level and price; the screen closes once the server accepts them. */
public final class SaveWallpaperTask implements Runnable {
    public final VideoWallpaperEditActivity activity;

    public SaveWallpaperTask(VideoWallpaperEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "视频壁纸:修改壁纸信息");
        JSONObject data = new JSONObject();
        try {
            data.put("id", activity.idText.getText().toString())
                    .put("name", activity.nameEdit.getText().toString())
                    .put("detail", activity.detailEdit.getText().toString())
                    .put("level", activity.levelEdit.getText().toString())
                    .put("price", Double.parseDouble(activity.priceEdit.getText().toString()));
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
                    // Finishing only on 200 leaves the edits on screen for another attempt after a
                    // failure.
                    if (obj.getInt("状态码") == 200) {
                        activity.setResult(792);
                        activity.finish();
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

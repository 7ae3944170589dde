/*
 * Sends the image wallpaper's id with the name, detail, level and price read from the form as an
 * update. On a "状态码" of 200, the UI thread sets result code 792 and finishes the screen. Any other
 * code, or an unparsable reply, keeps the form open and toasts the raw reply.
 */
package task;

import android.widget.Toast;

import com.zenlerel.activity.ImageWallpaperEditActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Saves the edited name, detail, level and price; the screen closes once the server accepts them. */
public final class SaveImageWallpaperTask implements Runnable {
    public final ImageWallpaperEditActivity activity;

    public SaveImageWallpaperTask(ImageWallpaperEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "图片壁纸:修改壁纸信息");
        JSONObject data = new JSONObject();
        try {
            data.put("id", activity.idText.getText().toString())
                    .put("name", activity.nameInput.getText().toString())
                    .put("detail", activity.detailInput.getText().toString())
                    .put("level", activity.levelInput.getText().toString())
                    .put("price", Double.parseDouble(activity.priceInput.getText().toString()));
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
                    // Closing only on 200 keeps the typed values on screen after a rejected save.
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

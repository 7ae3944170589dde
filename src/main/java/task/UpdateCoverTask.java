/*
 * Runs off the main thread: reads the whole image file at path, sends it Base64-encoded with the
 * id from idText under the action "图片壁纸:修改封面", then switches to the UI thread. There it always
 * dismisses loadingDialog first. A 状态码 of 200 sets result 792 and shows the uploaded file in
 * coverImage. Any other code, or an answer that is not JSON, toasts the raw answer.
 */
package task;

import android.util.Base64;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenlerel.activity.ImageWallpaperEditActivity;
import com.zenlerel.tools.ApiClient;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** Uploads the picked picture as the wallpaper's cover, then closes the loading dialog. */
public final class UpdateCoverTask implements Runnable {
    public final ImageWallpaperEditActivity activity;
    public final String path;

    public UpdateCoverTask(ImageWallpaperEditActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "图片壁纸:修改封面");
        // The buffer is sized from the file's length beforehand, so readFully fills it exactly and
        // throws if the file turns out shorter.
        byte[] bytes = new byte[(int) new File(path).length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            in.readFully(bytes);
            request.put("数据", new JSONObject().put("id", activity.idText.getText().toString())
                    .put("cover", Base64.encodeToString(bytes, Base64.NO_WRAP)));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        // If reading failed, the request is still sent, just without the 数据 entry.
        final String result = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.loadingDialog.dismiss();
                try {
                    if (new JSONObject(result).getInt("状态码") == 200) {
                        activity.setResult(792);
                        // The preview loads path from disk again, so the cover shown is the file
                        // that was uploaded.
                        Glide.with(activity).load(new File(path)).into(activity.coverImage);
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

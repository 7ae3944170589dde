/*
 * Handles the add button in the index dialog. The click checks the four inputs and then starts a
 * background thread. That thread builds and sends the add request, then posts the answer back to
 * the UI thread. On status 200 the dialog closes and the wallpaper list reloads. Any other answer
 * shows a toast.
 */
package listener;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.zenlerel.activity.ManageWallpaperIndexActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import util.InputUtils;

/** Adds an entry to the screen's wallpaper index (video or image) from the add dialog. */
public final class AddIndexClickListener implements View.OnClickListener, Runnable {
    public final ManageWallpaperIndexActivity activity;
    public final AppCompatEditText nameInput;
    public final AppCompatEditText typeInput;
    public final AppCompatEditText weightInput;
    public final AppCompatEditText tagIdInput;

    public AddIndexClickListener(ManageWallpaperIndexActivity activity, AppCompatEditText nameInput, AppCompatEditText typeInput, AppCompatEditText weightInput, AppCompatEditText tagIdInput) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.typeInput = typeInput;
        this.weightInput = weightInput;
        this.tagIdInput = tagIdInput;
    }

    @Override
    public void onClick(View v) {
        // All four fields must hold text. If any field is empty, the click is ignored without a
        // message.
        if (InputUtils.textLength(nameInput) > 0 && InputUtils.textLength(typeInput) > 0 && InputUtils.textLength(weightInput) > 0 && InputUtils.textLength(tagIdInput) > 0) {
            // The network call runs on a new thread, so the UI thread never waits on sendQuery.
            new Thread(this).start();
        }
    }

    @Override
    public void run() {
        // A type of exactly "video" selects the video-index action. Any other type selects the
        // image-index action.
        JSONObject request = ApiClient.buildRequestJson(activity, activity.type.equals("video") ? "壁纸索引:添加视频壁纸索引" : "壁纸索引:添加图片壁纸索引");
        JSONObject data = new JSONObject();
        try {
            // weight is sent as an int parsed from the text, for example "10" becomes 10. tag_id
            // is sent as text.
            data.put("name", nameInput.getText().toString()).put("type", typeInput.getText().toString()).put("tag_id", tagIdInput.getText().toString()).put("weight", Integer.parseInt(weightInput.getText().toString()));
            request.put("数据", data);
        } catch (JSONException e) {
            // If building the data fails, the trace is printed and the request is still sent.
            e.printStackTrace();
        }
        final String result = ApiClient.sendQuery(request.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = new JSONObject(result);
                    // On success the dialog is cancelled first, then loadWallpapers refreshes the
                    // list. The return skips the toast.
                    if (answer.getInt("状态码") == 200) {
                        activity.indexDialog.cancel();
                        activity.loadWallpapers();
                        return;
                    }
                    Toast.makeText(activity, answer.getString("备注"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A result that is not JSON means sendQuery failed. "httpErr" gets the network
                    // message, and any other text gets the server message.
                    Toast.makeText(activity, result.equals("httpErr") ? "网络错误" : "服务器错误", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}

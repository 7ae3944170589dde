/*
 * Fetches one video wallpaper by the id in activity.idText and fills the edit form from the
 * reply's "数据" object. That object supplies the name, detail, level and price edits, six
 * statistics texts and the cover, which Glide loads from a fixed host path ending in the cover
 * value. The integer state goes into activity.shelfStatus and sets both the status label and the
 * shelf button, which ShelfOnTask and ShelfOffTask later flip. Any reply without "状态码" 200 is
 * toasted raw.
 */
package task;

import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenlerel.activity.VideoWallpaperEditActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Loads the wallpaper (the 壁纸id extra) into the edit form; state 1 is on the shelf, 0 off it. */
public final class LoadWallpaperTask implements Runnable {
    public final VideoWallpaperEditActivity activity;

    public LoadWallpaperTask(VideoWallpaperEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "视频壁纸:获取壁纸信息");
        JSONObject data = new JSONObject();
        try {
            // The id comes from the screen, so idText has to hold it before this runs.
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
                    // A key missing from "数据" throws midway, so fields set before it keep their
                    // new text and the rest keep their old one.
                    if (obj.getInt("状态码") == 200) {
                        obj = obj.getJSONObject("数据");
                        activity.nameEdit.setText(obj.getString("name"));
                        activity.detailEdit.setText(obj.getString("detail"));
                        activity.levelEdit.setText(obj.getString("level"));
                        activity.priceEdit.setText(obj.getString("price"));
                        Glide.with(activity).load("https://image.app.example/cover/540/" + obj.getString("cover")).into(activity.coverImage);
                        // getString coerces numbers to strings, which lets counters like downloads
                        // go straight into the text views.
                        activity.exposureText.setText(obj.getString("exposure"));
                        activity.viewCountText.setText(obj.getString("views"));
                        activity.downloadCountText.setText(obj.getString("downloads"));
                        activity.favoriteCountText.setText(obj.getString("favorites"));
                        activity.purchaseCountText.setText(obj.getString("purchases"));
                        activity.purchaseAmountText.setText(obj.getString("amount"));
                        // Only state 1 counts as on the shelf; for example 1 gives "已上架" with a
                        // "下架" button, and 0 or any other value gives "已下架" with "上架".
                        activity.shelfStatus = obj.getInt("state");
                        activity.onlineStatusText.setText(activity.shelfStatus == 1 ? "已上架" : "已下架");
                        activity.shelfButton.setText(activity.shelfStatus == 1 ? "下架" : "上架");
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

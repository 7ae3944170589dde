/*
 * Fetches one image wallpaper by the id in activity.idText and fills the edit form from the
 * reply's "数据" object. That object supplies the editable fields, the statistics counters and the
 * cover value, which Glide loads from a fixed host path followed by that value. The integer state
 * is kept in activity.shelfState and drives both the status label and the shelf button, which
 * offers the opposite action. PutOnShelfTask and TakeOffShelfTask later update the same three. Any
 * reply without "状态码" 200 is shown raw as a long toast.
 */
package task;

import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenlerel.activity.ImageWallpaperEditActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/** Loads the wallpaper (the 壁纸id extra) into the edit form; state 1 is on the shelf, 0 off it. */
public final class LoadDetailTask implements Runnable {
    public final ImageWallpaperEditActivity activity;

    public LoadDetailTask(ImageWallpaperEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "图片壁纸:获取壁纸信息");
        JSONObject data = new JSONObject();
        try {
            // Reads the id already shown on screen, so idText must be filled before this task
            // runs.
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
                    // Fields are set one by one. A missing key throws partway, leaving earlier
                    // fields filled and later ones unchanged before the raw reply is toasted.
                    if (obj.getInt("状态码") == 200) {
                        obj = obj.getJSONObject("数据");
                        activity.nameInput.setText(obj.getString("name"));
                        activity.detailInput.setText(obj.getString("detail"));
                        activity.levelInput.setText(obj.getString("level"));
                        activity.priceInput.setText(obj.getString("price"));
                        Glide.with(activity).load("https://image.app.example/cover/540/" + obj.getString("cover")).into(activity.coverImage);
                        // getString turns numeric JSON values into text, so counters such as views
                        // display without conversion.
                        activity.exposureCountText.setText(obj.getString("exposure"));
                        activity.viewCountText.setText(obj.getString("views"));
                        activity.downloadCountText.setText(obj.getString("downloads"));
                        activity.favoriteCountText.setText(obj.getString("favorites"));
                        activity.purchaseCountText.setText(obj.getString("purchases"));
                        activity.purchaseAmountText.setText(obj.getString("amount"));
                        // getInt accepts a number or a numeric string. For example, state 0 gives
                        // the label "已下架" and the button "上架"; only 1 counts as on the shelf.
                        activity.shelfState = obj.getInt("state");
                        activity.onlineStatusText.setText(activity.shelfState == 1 ? "已上架" : "已下架");
                        activity.shelfButton.setText(activity.shelfState == 1 ? "下架" : "上架");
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

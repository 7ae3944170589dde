/*
 * Sends a 图片壁纸:添加使用记录 request carrying the 壁纸id extra and discards whatever sendQuery returns, so
 * no screen state changes.
 */
package s3;

import com.zenlerel.activity.ImageWallpaperInfoActivity;
import com.zenlerel.tools.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the backend that the wallpaper was set; nothing waits for the answer.
 */
public final class ImageUseReportTask implements Runnable {
    public final ImageWallpaperInfoActivity activity;

    public ImageUseReportTask(ImageWallpaperInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "图片壁纸:添加使用记录");
        try {
            request.put("数据", new JSONObject().put("id", activity.getIntent().getStringExtra("壁纸id")));
        } catch (JSONException e) {
            // The request is still sent after this, just without 数据 if it could not be added.
            e.printStackTrace();
        }
        ApiClient.sendQuery(request.toString());
    }
}

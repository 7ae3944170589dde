/*
 * Runs off the UI thread: one backend query, then up to two DownloadTask downloads, then a single
 * block posted to the UI thread with the result.
 */
package handlers;

import com.zenlerel.activity.VideoWallpaperInfoActivity;
import com.zenlerel.tools.ApiClient;
import com.zenlerel.tools.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import app.ui2.ToastUtils;
import download.DownloadTask;

/**
 * Downloads the wallpaper: the backend answers with its info (the paid check is there), then the
 * chosen resolution's video goes to cache/download.ing with the progress on the download button,
 * and into files/wallpaper_downloaded/<壁纸id>/ as wallpaper.mp4, with info.json and cover.webp.
 * onPause cancels it through activity.downloadTask.
 */
public final class DownloadRunnable implements Runnable {
    public final VideoWallpaperInfoActivity activity;

    public DownloadRunnable(VideoWallpaperInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject request = ApiClient.buildRequestJson(activity, "视频壁纸:下载视频壁纸");
        try {
            // A failed put is only printed; the query is still sent.
            request.put("数据", new JSONObject().put("id", activity.info.id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String answer = ApiClient.sendQuery(request.toString());
        // The message tracks how far the request got: 下载失败 once the backend said 200, its 备注 text
        // on another code, 服务器错误 when the answer is not JSON.
        String message = "网络错误";
        boolean done = false;
        // The task exists before the query, so the result block can read task.cancelled even when
        // no download began, and then finds false.
        final DownloadTask task = new DownloadTask();
        if (!answer.equals("httpErr")) {
            try {
                JSONObject object = new JSONObject(answer);
                if (object.getInt("状态码") == 200) {
                    String info = object.getJSONObject("数据").toString();
                    // Published before downloading so that cancelling from the activity stops this
                    // download.
                    activity.downloadTask = task;
                    File cache = new File(activity.getCacheDir() + "/download.ing");
                    message = "下载失败";
                    // The video goes to the cache file first; the wallpaper folder is only made
                    // once it arrived in full.
                    if (task.download(activity.info.video.hint, cache, new DownloadTask.ProgressListener() {
                        @Override
                        public void onProgress(final int percent) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.downloadText.setText(percent + "%");
                                }
                            });
                        }
                    })) {
                        File folder = new File(activity.getFilesDir() + "/wallpaper_downloaded/" + activity.getIntent().getStringExtra("壁纸id") + "/");
                        folder.mkdirs();
                        FileUtils.writeText(info, folder + "/info.json");
                        // The cover download's result is not checked; success rests only on moving
                        // the video into the folder.
                        task.download(activity.getIntent().getStringExtra("壁纸封面"), new File(folder, "cover.webp"), null);
                        done = cache.renameTo(new File(folder, "wallpaper.mp4"));
                    }
                } else {
                    message = object.getString("备注");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                message = "服务器错误";
            }
        }
        final boolean finished = done;
        final String text = message;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    activity.showDownloadedState();
                    ToastUtils.showToast("下载完成");
                } else if (!task.cancelled) {
                    activity.showOnlineState();
                    ToastUtils.showToast(text);
                }
                // Both flags are reset whatever the outcome.
                activity.downloading = false;
                activity.downloadTask = null;
            }
        });
    }
}

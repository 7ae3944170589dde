package handlers;

import android.view.View;

import com.zenlerel.activity.VideoWallpaperInfoActivity;
import com.zenlerel.tools.ApiTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import model.Resolution;
import model.VideoItem;
import model.WallpaperInfo;

/**
 * Loads the wallpaper's info, its resolutions and the recommendations, then shows them. The
 * first load plays an online preview (onCreate plays a downloaded one); a reload after
 * needRefresh plays the video again, since onResume then did not.
 */
public final class InfoLoadRunnable extends ApiTask<VideoWallpaperInfoActivity> {

    public InfoLoadRunnable(VideoWallpaperInfoActivity activity) {
        super(activity, "视频壁纸:获取视频壁纸详情");
    }

    @Override
    public JSONObject data() throws JSONException {
        return new JSONObject().put("id", activity.getIntent().getStringExtra("壁纸id"));
    }

    @Override
    public void onSuccess(JSONObject answer) throws JSONException {
        JSONObject data = answer.getJSONObject("数据");
        Resolution local = activity.info != null ? activity.info.video : null;
        activity.info = WallpaperInfo.parse(data.toString());
        // A downloaded wallpaper keeps the resolution whose file it has.
        if (local != null && activity.downloadState.equals("网络已下载")) {
            activity.info.video = local;
        }
        activity.needRefresh = false;
        activity.showInfo();
        activity.showSizeInfo();
        activity.basicLayout.setVisibility(View.VISIBLE);
        // No player yet: the first load of an online preview, or a reload after onPause let it go.
        if (activity.player == null && (activity.loadFlag || activity.downloadState.equals("网络未下载"))) {
            if (activity.downloadState.equals("网络未下载")) {
                activity.loadVideo(activity.info.video.hint);
            } else {
                activity.loadVideo(activity.getFilesDir() + "/wallpaper_downloaded/" + activity.getIntent().getStringExtra("壁纸id") + "/wallpaper.mp4");
            }
        }
        activity.loadFlag = true;
        // The resolutions the dialog offers.
        ArrayList<Resolution> resolutions = new ArrayList<>();
        JSONArray list = data.getJSONArray("resolutions");
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            Resolution resolution = new Resolution();
            resolution.code = item.getInt("code");
            resolution.label = item.getString("label");
            resolution.requiredLevel = item.getInt("level");
            resolution.downloaded = item.getBoolean("downloaded");
            resolution.sizeKb = item.getLong("size");
            resolution.hint = item.getString("url");
            resolution.duration = (float) item.getDouble("duration");
            resolution.hasSound = item.getBoolean("has_audio");
            resolutions.add(resolution);
        }
        activity.resolutions = resolutions;
        // Read once, on the first upward drag (see onTouchEvent).
        JSONArray recommended = data.getJSONArray("recommendations");
        activity.recommendations.clear();
        for (int i = 0; i < recommended.length(); i++) {
            JSONObject object = recommended.getJSONObject(i);
            VideoItem item = new VideoItem();
            item.id = object.getString("id");
            item.name = object.getString("name");
            item.cover = object.getString("cover");
            item.maxResLevel = object.getInt("max_res_level");
            item.creatorId = object.getString("creator_id");
            item.creatorName = object.getString("creator_name");
            item.creatorFace = object.getString("creator_face");
            item.aspectRatio = (float) object.getDouble("aspect_ratio");
            item.heat = object.getInt("heat");
            item.price = (float) object.getDouble("price");
            item.bought = object.getBoolean("bought");
            activity.recommendations.add(item);
        }
    }
}

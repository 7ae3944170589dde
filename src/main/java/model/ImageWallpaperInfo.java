package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An imported wallpaper's info.json, as WallpaperImporter writes it: time in ms since the epoch,
 * duration in seconds, size in KB, and whether the video has sound.
 */
public class ImageWallpaperInfo {
    public String id;
    public String name;
    public long time;
    public float duration;
    public long size;
    public boolean mixedAudio;

    /** Fields that the text lacks keep their defaults. */
    public static ImageWallpaperInfo parse(String json) {
        ImageWallpaperInfo info = new ImageWallpaperInfo();
        try {
            JSONObject object = new JSONObject(json);
            info.id = object.getString("id");
            info.name = object.getString("name");
            info.time = object.getLong("import_time");
            info.duration = (float) object.getDouble("duration");
            info.size = object.getLong("size");
            info.mixedAudio = object.getBoolean("has_audio");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}

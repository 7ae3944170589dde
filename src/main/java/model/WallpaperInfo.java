/*
 * Builds a WallpaperInfo from a wallpaper's JSON text. It reads the wallpaper's fields, then its
 * tag array, then the nested video object, and it never returns null.
 */
package model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A downloaded video wallpaper's info.json: its time as text ("date time"), author, price, what
 * the user did with it, its tags, and the resolution that was downloaded ("video").
 */
public class WallpaperInfo {
    public String id;
    public String name;
    /**
     * Kept as text, unlike the millisecond time in ImageWallpaperInfo.
     */
    public String time;
    public String authorId;
    public String authorName;
    public String authorFace;
    public float price;
    public boolean purchased;
    public boolean favorited;
    public boolean followed;
    /**
     * tags and video are created with the object, so code can use them even when parsing fails.
     */
    public ArrayList<TagItem> tags = new ArrayList<>();
    public Resolution video = new Resolution();

    /** Fields that the text lacks keep their defaults. */
    public static WallpaperInfo parse(String json) {
        WallpaperInfo info = new WallpaperInfo();
        // One try covers every read. The first missing or mistyped key stops parsing, and only the
        // fields read before it are set. For example, if "followed" is missing, the flags before
        // it are filled, but tags stays empty and video keeps its defaults.
        try {
            JSONObject object = new JSONObject(json);
            info.id = object.getString("id");
            info.name = object.getString("name");
            info.time = object.getString("time");
            info.authorId = object.getString("creator_id");
            info.authorName = object.getString("creator_name");
            info.authorFace = object.getString("creator_face");
            info.price = (float) object.getDouble("price");
            // The JSON key "bought" fills purchased.
            info.purchased = object.getBoolean("bought");
            info.favorited = object.getBoolean("favorited");
            info.followed = object.getBoolean("followed");
            JSONArray tags = object.getJSONArray("tags");
            for (int i = 0; i < tags.length(); i++) {
                TagItem tag = new TagItem();
                // Only id and name are read for each tag. info, describes and weight keep their
                // defaults.
                tag.id = tags.getJSONObject(i).getString("id");
                tag.name = tags.getJSONObject(i).getString("name");
                info.tags.add(tag);
            }
            JSONObject video = object.getJSONObject("video");
            info.video.code = video.getInt("code");
            info.video.sizeKb = video.getLong("size");
            // The downloaded video's "url" goes into hint, which holds the playable address for a
            // resolution.
            info.video.hint = video.getString("url");
            info.video.duration = (float) video.getDouble("duration");
            info.video.hasSound = video.getBoolean("has_audio");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}

package model;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One wallpaper index (a tab of the home image page); higher weight comes first. */
public class FindIndexItem {
    public String id;
    public String name;
    public int weight;

    /** Keeps the loaded index list in the preferences. */
    public static void save(Context context, List<FindIndexItem> items) {
        JSONArray array = new JSONArray();
        for (FindIndexItem item : items) {
            JSONObject object = new JSONObject();
            try {
                object.put("id", item.id);
                object.put("name", item.name);
                object.put("weight", item.weight);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
        }
        context.getSharedPreferences("首页图片壁纸索引", Context.MODE_PRIVATE).edit().putString("首页图片壁纸索引", array.toString()).apply();
    }
}

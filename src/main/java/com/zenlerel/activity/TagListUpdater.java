/*
 * Runs on the UI thread to rebuild tagList from the server's JSON reply and notify the adapter.
 * Unlike ApkListUpdater, it shows no message on failure: httpErr, a non-200 code and a
 * JSONException all leave the screen without feedback.
 */
package com.zenlerel.activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.TagItem;

public final class TagListUpdater implements Runnable {

    public final TagFetcher fetcher;
    public final String json;

    public TagListUpdater(TagFetcher fetcher, String json) {
        this.fetcher = fetcher;
        this.json = json;
    }

    @Override
    public final void run() {
        if (!json.equals("httpErr")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.getInt("");
                // Returns before clearing, so the current tags stay on screen.
                if (code != 200) {
                    return;
                }
                ManageTagActivity activityRef = fetcher.activity;
                activityRef.tagList.clear();
                JSONArray array = jsonObject.optJSONArray("");
                for (int i = 0, len = array.length(); i < len; i++) {
                    TagItem item = new TagItem();
                    // optString and optInt fall back to defaults, so a missing field gives the
                    // text null or a weight of 0 instead of an exception.
                    item.id = array.getJSONObject(i).optString("", "null");
                    item.name = array.getJSONObject(i).optString("name", "null");
                    item.info = array.getJSONObject(i).optString("info", "null");
                    item.describes = array.getJSONObject(i).optString("describes", "null");
                    item.weight = array.getJSONObject(i).optInt("weight", 0);
                    activityRef.tagList.add(item);
                }
                activityRef.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Runs on the UI thread to turn the server's JSON reply into ApkInfo entries for
 * ManageApkActivity, replacing apkList and notifying the adapter. A reply equal to httpErr, or
 * JSON that fails to parse, shows a toast; a status code other than 200 leaves the list untouched
 * without a message.
 */
package com.zenlerel.activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.ApkInfo;

import app.ui2.ToastUtils;

public final class ApkListUpdater implements Runnable {

    public final ApkFetcher fetcher;
    public final String json;

    public ApkListUpdater(ApkFetcher fetcher, String json) {
        this.fetcher = fetcher;
        this.json = json;
    }

    @Override
    public final void run() {
        // httpErr is treated as a failed request, so parsing is skipped and only the toast is
        // shown.
        if (!json.equals("httpErr")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int code = jsonObject.getInt("");
                // Returns silently, so the old rows and the adapter stay as they were.
                if (code != 200) {
                    return;
                }
                ManageApkActivity activityRef = fetcher.activity;
                // Cleared only after the status check, so each success replaces the rows instead
                // of appending to them.
                activityRef.apkList.clear();
                JSONArray array = jsonObject.optJSONArray("");
                for (int i = 0, len = array.length(); i < len; i++) {
                    ApkInfo info = new ApkInfo();
                    // getString and getLong throw JSONException on a missing key, and the catch
                    // below turns that into a toast.
                    info.version = array.getJSONObject(i).getString("");
                    info.name = array.getJSONObject(i).getString("name");
                    info.md5 = array.getJSONObject(i).getString("");
                    info.size = array.getJSONObject(i).getString("size");
                    info.time = array.getJSONObject(i).getLong("time");
                    activityRef.apkList.add(info);
                }
                activityRef.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                ToastUtils.showToast("");
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToast("");
        }
    }
}

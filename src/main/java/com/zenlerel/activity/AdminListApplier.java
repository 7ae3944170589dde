/*
 * Runs on the UI thread with the raw reply text from AdminListFetcher. Unless the reply is the
 * httpErr marker, it parses the JSON. When an integer field equals 200, it refills the activity's
 * admin list from the array, sorts it by descending type and refreshes the adapter. A JSON error
 * or the marker shows a toast.
 */
package com.zenlerel.activity;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.AdminInfo;

import app.ui2.ToastUtils;

public final class AdminListApplier implements Runnable {
	public final AdminListFetcher fetcher;
	public final String response;

	public AdminListApplier(AdminListFetcher fetcher, String response) {
		this.fetcher = fetcher;
		this.response = response;
	}

	@Override
	public void run() {
		if (!response.equals("httpErr")) {
			try {
				JSONObject resp = new JSONObject(response);
				if (resp.getInt("") == 200) {
					// Replies with any other code skip this block, so the previous list stays on
					// screen.
					fetcher.activity.adminList.clear();
					JSONArray array = resp.optJSONArray("");
					for (int i = 0; i < array.length(); i++) {
						AdminInfo adminInfo = new AdminInfo();
						adminInfo.id = array.getJSONObject(i).getString("");
						adminInfo.name = array.getJSONObject(i).getString("name");
						adminInfo.type = array.getJSONObject(i).getInt("type");
						adminInfo.phone = array.getJSONObject(i).getString("phone");
						fetcher.activity.adminList.add(adminInfo);
					}
					Collections.sort(fetcher.activity.adminList, new AdminTypeComparator());
					fetcher.activity.adminAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				ToastUtils.showToast("");
				e.printStackTrace();
			}
		} else ToastUtils.showToast("");
	}
}

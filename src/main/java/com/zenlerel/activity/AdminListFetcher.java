/*
 * Background job that sends the admin list query and queues AdminListApplier on the UI thread. It
 * then sleeps 800 ms before queuing RefreshStopper, so the list updates before the spinner stops
 * even when the reply is fast.
 */
package com.zenlerel.activity;

import com.zenlerel.tools.ApiClient;

public final class AdminListFetcher implements Runnable {
	public final ManageAdministratorActivity activity;

	public AdminListFetcher(ManageAdministratorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String response = ApiClient.sendQuery(ApiClient.buildRequestJson(activity, "").toString());
		activity.runOnUiThread(new AdminListApplier(this, response));
		// 刷新动画至少保持一小段时间
		try {
			Thread.sleep(800);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.runOnUiThread(new RefreshStopper(this));
	}
}

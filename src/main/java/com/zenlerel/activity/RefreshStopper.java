/*
 * Queued on the UI thread after a fetch; it clears the loading flag and stops the spinner so
 * another load can start.
 */
package com.zenlerel.activity;

public final class RefreshStopper implements Runnable {
	public final AdminListFetcher fetcher;

	public RefreshStopper(AdminListFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public void run() {
		fetcher.activity.loading = false;
		fetcher.activity.refreshLayout.setRefreshing(false);
	}
}

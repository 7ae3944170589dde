/*
 * Runs on the UI thread after ApkFetcher's pause; it clears loading so refreshApks can start
 * another fetch, and hides the spinner.
 */
package com.zenlerel.activity;

public final class ApkRefreshStopper implements Runnable {

    public final ApkFetcher fetcher;

    public ApkRefreshStopper(ApkFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void run() {
        fetcher.activity.loading = false;
        fetcher.activity.refreshLayout.setRefreshing(false);
    }
}

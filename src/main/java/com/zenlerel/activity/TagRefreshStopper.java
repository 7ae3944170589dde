/*
 * Runs on the UI thread after TagFetcher's pause; it resets loading so refreshTags accepts the
 * next call, and stops the spinner.
 */
package com.zenlerel.activity;

public final class TagRefreshStopper implements Runnable {

    public final TagFetcher fetcher;

    public TagRefreshStopper(TagFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final void run() {
        fetcher.activity.loading = false;
        fetcher.activity.refreshLayout.setRefreshing(false);
    }
}

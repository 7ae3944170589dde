/*
 * Background job for ManageApkActivity: it sends one query through sendQueryRetry, posts the reply
 * to ApkListUpdater on the UI thread, and after a pause posts ApkRefreshStopper.
 */
package com.zenlerel.activity;

import com.zenlerel.tools.ApiClient;

public final class ApkFetcher implements Runnable {

    public final ManageApkActivity activity;

    public ApkFetcher(ManageApkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String result = ApiClient.sendQueryRetry(
                ApiClient.buildRequestJson(activity, "").toString()
        );
        activity.runOnUiThread(new ApkListUpdater(this, result));
        try {
            // Delays the stopper by 800 ms; an interrupt only logs, and the stopper is still
            // posted.
            Thread.sleep(800L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new ApkRefreshStopper(this));
    }
}

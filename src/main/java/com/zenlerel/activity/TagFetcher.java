/*
 * Background job for ManageTagActivity: it sends one query through sendQueryRetry, posts the reply
 * to TagListUpdater on the UI thread, then after 800 ms posts TagRefreshStopper.
 */
package com.zenlerel.activity;

import com.zenlerel.tools.ApiClient;

public final class TagFetcher implements Runnable {

    public final ManageTagActivity activity;

    public TagFetcher(ManageTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String result = ApiClient.sendQueryRetry(
                ApiClient.buildRequestJson(activity, "").toString()
        );
        activity.runOnUiThread(new TagListUpdater(this, result));
        // An interrupt only cuts the wait short and is logged; the stopper still runs.
        try {
            Thread.sleep(800L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new TagRefreshStopper(this));
    }
}

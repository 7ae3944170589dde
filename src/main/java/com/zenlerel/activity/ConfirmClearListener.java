/*
 * Clears the stored search history once the user confirms, then redraws the list, reaching the
 * activity through the ClearHistoryClickListener that created it.
 */
package com.zenlerel.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class ConfirmClearListener implements DialogInterface.OnClickListener {
    public final ClearHistoryClickListener clearListener;

    public ConfirmClearListener(ClearHistoryClickListener clearListener) {
        this.clearListener = clearListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SearchInputActivity activity = this.clearListener.activity;
        SharedPreferences prefs = activity.getSharedPreferences("search_log", Context.MODE_PRIVATE);
        // The text "null" is written, rather than the key being removed, because loadHistory reads
        // that exact value as an empty history.
        prefs.edit().putString("search_log", "null").apply();
        this.clearListener.activity.loadHistory();
    }
}

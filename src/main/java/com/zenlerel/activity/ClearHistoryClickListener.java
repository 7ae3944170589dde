/*
 * Asks the user to confirm before the search history is wiped. A click shows a cancelable dialog
 * whose confirm button hands off to ConfirmClearListener, which reaches the activity through this
 * listener's public field.
 */
package com.zenlerel.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class ClearHistoryClickListener implements View.OnClickListener {
    public final SearchInputActivity activity;

    public ClearHistoryClickListener(SearchInputActivity searchInputActivity) {
        this.activity = searchInputActivity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage("确定要清空搜索记录吗?");
        builder.setNegativeButton("取消", new CancelDialogListener());
        builder.setPositiveButton("确定", new ConfirmClearListener(this));
        builder.setCancelable(true);
        builder.create().show();
    }
}

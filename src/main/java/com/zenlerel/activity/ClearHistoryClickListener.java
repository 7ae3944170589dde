package com.zenlerel.activity;

import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

/**
 * Asks for confirmation before clearing history. Only ConfirmClearListener changes stored data;
 * CancelDialogListener does nothing.
 */
public final class ClearHistoryClickListener implements View.OnClickListener {
    public final SearchInputActivity activity;

    public ClearHistoryClickListener(SearchInputActivity searchInputActivity) {
        this.activity = searchInputActivity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        AlertController.AlertParams panel = builder.a;
        panel.f = "确定要清空搜索记录吗?";
        CancelDialogListener cancePanel = new CancelDialogListener();
        panel.g = "取消";
        panel.h = cancePanel;
        // The confirm listener keeps this object so it can reach the activity to clear and reload.
        ConfirmClearListener clearPanel = new ConfirmClearListener(this);
        builder.b("确定", clearPanel);
        panel.m = true;
        builder.a().show();
    }
}

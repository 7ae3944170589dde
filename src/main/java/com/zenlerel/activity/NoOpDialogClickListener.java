/*
 * Dialog button listener with an empty body; AlertDialog still closes itself on the press.
 */
package com.zenlerel.activity;

import android.content.DialogInterface;

/**
 * 空白对话框点击监听器
 */
public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

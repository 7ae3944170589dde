/*
 * Empty handler for the delete dialog's cancel button; pressing a dialog button closes the dialog
 * by itself.
 */
package com.zenlerel.activity;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}

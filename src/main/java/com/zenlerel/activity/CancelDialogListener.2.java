package com.zenlerel.activity;

import android.content.DialogInterface;

/**
 * Cancel handler that does nothing. The dialog just closes, and history is left as it is.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}

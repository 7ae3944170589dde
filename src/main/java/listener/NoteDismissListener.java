package listener;

import android.content.DialogInterface;

import com.zenlerel.activity.NoteEditAtivity;

/**
 * The editor's dialog was closed (back key, a tap outside): the editor closes with it.
 */
public final class NoteDismissListener implements DialogInterface.OnDismissListener {
    public final NoteEditAtivity activity;

    public NoteDismissListener(NoteEditAtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}

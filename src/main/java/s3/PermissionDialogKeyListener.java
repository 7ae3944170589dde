package s3;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back on the permission dialog closes the dialog and the screen that needs the permission. */
public final class PermissionDialogKeyListener implements DialogInterface.OnKeyListener {
    public final Activity activity;

    public PermissionDialogKeyListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            activity.finish();
            return true;
        }
        return false;
    }
}

package s3;

import android.app.Activity;
import android.content.DialogInterface;

/** The permission dialog's cancel button: closes the dialog and the screen that needs the permission. */
public final class PermissionCancelListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public PermissionCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}

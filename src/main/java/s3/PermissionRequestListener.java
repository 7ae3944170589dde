/*
 * Copies the stored raw ArrayList of permission names into a String array and passes it to
 * Activity.requestPermissions with request code 1024, the code the activity's
 * onRequestPermissionsResult receives.
 */
package s3;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;

/** The permission dialog's grant button: asks the system for the missing permissions (code 1024). */
public final class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final ArrayList permissions;

    public PermissionRequestListener(Activity activity, ArrayList permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sized to the list so toArray fills this array instead of allocating a new one.
        String[] array = new String[permissions.size()];
        permissions.toArray(array);
        activity.requestPermissions(array, 1024);
    }
}

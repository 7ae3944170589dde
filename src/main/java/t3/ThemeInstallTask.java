/*
 * Downloads the file at activity.statusBarPath into a .hwt file named after
 * activity.statusBarName, in a fixed themes folder under external storage, and keeps a progress
 * dialog up while the copy runs. The dialog is created, stored in activity.installDialog and shown
 * through runOnUiThread, while the copy itself runs on the calling thread. When the copy ends, a
 * second UI-thread step dismisses and clears that dialog. It then shows an imported-dialog
 * fragment if every byte was written, or a long toast if not.
 */
package t3;

import android.os.Environment;
import android.widget.Toast;

import com.zenlerel.activity.HuaweiThemeInfoActivity;

import j5.ThemeInstallDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import y3.StatusBarImportedDialogFragment;

/** Downloads the theme's status bar into Huawei/Themes/<statusBarName>.hwt, showing installDialog meanwhile. */
public final class ThemeInstallTask implements Runnable {
    public final HuaweiThemeInfoActivity activity;

    public ThemeInstallTask(HuaweiThemeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            activity.installDialog = new ThemeInstallDialog(activity);
            activity.installDialog.show();
        });
        File file = new File(Environment.getExternalStorageDirectory() + "/Huawei/Themes/" + activity.statusBarName + ".hwt");
        boolean saved = false;
        // Try-with-resources closes both streams even when a read or write throws, and the catch
        // deletes the partial file so no truncated theme is left behind.
        try (InputStream in = new URL(activity.statusBarPath).openStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KiB chunks until read reports end of stream with -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            saved = true;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
        // saved is reassigned above, so the lambda can only capture this final copy of the
        // outcome.
        final boolean done = saved;
        activity.runOnUiThread(() -> {
            if (activity.installDialog != null) {
                activity.installDialog.dismiss();
                // Clearing the field after dismissing leaves the activity holding no stale dialog.
                activity.installDialog = null;
            }
            if (done) {
                new StatusBarImportedDialogFragment().show(activity.getSupportFragmentManager(), "");
            } else {
                Toast.makeText(activity, "状态栏导入失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}

package j5;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Blocking dialog shown while a theme's status bar is being imported. */
public final class ThemeInstallDialog extends AlertDialog {
    public ThemeInstallDialog(Context context) {
        super(context);
        setMessage("状态栏导入中");
        setCancelable(false);
    }
}

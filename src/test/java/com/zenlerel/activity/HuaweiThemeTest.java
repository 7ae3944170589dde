package com.zenlerel.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import j5.ThemeInstallDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import y3.PermissionDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class HuaweiThemeTest extends StandInScreens {
    final Application app = RuntimeEnvironment.getApplication();

    static <T extends Activity> T open(Class<T> screen, String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, id == null ? i : i.putExtra("主题id", id)).setup().get();
    }

    // A theme as its load leaves it when it has a status bar (the load's keys are hidden), on a
    // device where all-files access is granted or not.
    HuaweiThemeInfoActivity loaded(String statusBar, boolean allFiles) {
        ShadowEnvironment.addExternalDir("0");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), allFiles ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        HuaweiThemeInfoActivity a = open(HuaweiThemeInfoActivity.class, "h1");
        a.installing = true;
        a.statusBarPath = statusBar;
        a.statusBarName = "雨夜";
        return a;
    }

    // The theme loads from the stand-in; the failure view shows and retries on tap. A manager's
    // long-press on back opens the editor, whose result 792 reloads. No id closes the screen.
    @Test
    public void infoLoadRetryAndEditor() throws Exception {
        HuaweiThemeInfoActivity a = open(HuaweiThemeInfoActivity.class, "h1");
        until(() -> a.loadFailedView.getVisibility() == View.VISIBLE);
        a.loadFailedView.setVisibility(View.GONE);
        a.loadFailedView.performClick();
        until(() -> a.loadFailedView.getVisibility() == View.VISIBLE);
        assertFalse(a.backButton.performLongClick());
        app.getSharedPreferences("用户", 0).edit().putString("token", "token-1").putInt("type", 1).commit();
        HuaweiThemeInfoActivity m = open(HuaweiThemeInfoActivity.class, "h1");
        assertTrue(m.backButton.performLongClick());
        Intent edit = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(HuaweiThemeEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("h1", edit.getStringExtra("主题id"));
        until(() -> m.loadFailedView.getVisibility() == View.VISIBLE);
        m.loadFailedView.setVisibility(View.GONE);
        shadowOf(m).receiveResult(edit, 792, null);
        until(() -> m.loadFailedView.getVisibility() == View.VISIBLE);
        assertTrue(open(HuaweiThemeInfoActivity.class, null).isFinishing());
        assertTrue(open(HuaweiThemeInfoActivity.class, "").isFinishing());
    }

    // Install: nothing before a status bar is loaded; without all-files access a dialog leads to
    // its settings; with it, the storage permissions are asked for (1024) and, granted, the file
    // is fetched under ThemeInstallDialog into Huawei/Themes/<name>.hwt and
    // PermissionDialogFragment shows; a second tap finds the file and only shows the fragment.
    // Refused permissions are told and close the screen.
    @Test
    public void installStatusBar() throws Exception {
        open(HuaweiThemeInfoActivity.class, "h1").installStatusButton.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        File source = new File(app.getCacheDir(), "bar");
        Files.write(source.toPath(), new byte[]{7, 8, 9});
        HuaweiThemeInfoActivity a = loaded(source.toURI().toString(), false);
        a.installStatusButton.performClick();
        confirm("因安卓系统限制，我们需要获取所有文件访问权限，才能为您导入状态栏");
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:com.zenlerel", settings.getDataString());
        HuaweiThemeInfoActivity b = loaded(source.toURI().toString(), true);
        b.installStatusButton.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(b).getLastRequestedPermission();
        assertEquals(1024, asked.requestCode);
        b.onRequestPermissionsResult(1024, asked.requestedPermissions, new int[]{0, 0});
        until(() -> b.getSupportFragmentManager().findFragmentByTag("") instanceof PermissionDialogFragment);
        File hwt = new File(Environment.getExternalStorageDirectory(), "Huawei/Themes/雨夜.hwt");
        assertArrayEquals(new byte[]{7, 8, 9}, Files.readAllBytes(hwt.toPath()));
        assertNull(b.installDialog);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ThemeInstallDialog && !d.isShowing()));
        ((DialogFragment) b.getSupportFragmentManager().findFragmentByTag("")).dismiss();
        until(() -> b.getSupportFragmentManager().findFragmentByTag("") == null);
        b.installStatusButton.performClick();
        until(() -> b.getSupportFragmentManager().findFragmentByTag("") instanceof PermissionDialogFragment);
        a.onRequestPermissionsResult(1024, asked.requestedPermissions, new int[]{0, -1});
        assertEquals("安装状态栏失败，安装状态栏需要授予“极壁纸”存储权限", toast(0));
        assertTrue(a.isFinishing());
    }

    // The editor loads (the answer is shown); its button sends the offline task in mode 0 and the
    // update task in mode 1; "确定" creates only with a name and a detail.
    @Test
    public void editLoadShelfAndCreate() throws Exception {
        HuaweiThemeEditActivity a = open(HuaweiThemeEditActivity.class, "h1");
        assertEquals("h1", a.idText.getText().toString());
        assertEquals(UNKNOWN, toast(0));
        a.actionButton.performClick();
        assertEquals(UNKNOWN, toast(1));
        a.mode = 1;
        a.actionButton.performClick();
        assertEquals(UNKNOWN, toast(2));
        a.nameEdit.setText("雨夜");
        shadowOf(a).clickMenuItem(1);
        assertEquals(3, ShadowToast.shownToastCount());
        a.detailEdit.setText("蓝");
        shadowOf(a).clickMenuItem(1);
        assertEquals(UNKNOWN, toast(3));
        assertFalse(a.isFinishing());
        assertTrue(open(HuaweiThemeEditActivity.class, null).isFinishing());
    }
}

/*
 * Robolectric checks of the Huawei theme screens. The info screen loads a theme by its 主题id extra,
 * retries on failure and, for a manager, opens the editor. Its install button copies the theme's
 * status bar file into Huawei/Themes on external storage once all-files access and the storage
 * permissions are held. The editor switches the shelf state and saves the name and detail.
 * All-files access is set through the AppOpsManager shadow, which decides which install branch
 * runs. Waits go through until; dialog, text and toast helpers are inherited from StandInScreens.
 */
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

import y3.StatusBarImportedDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class HuaweiThemeTest extends StandInScreens {
    /**
     * The application the helpers below use for preferences, app ops and the cache directory.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds and fully sets up any screen, adding the 主题id extra only when an id is given, so null
     * tests the missing-extra case.
     */
    static <T extends Activity> T open(Class<T> screen, String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, id == null ? i : i.putExtra("主题id", id)).setup().get();
    }

    // Theme h1 once loaded, its status bar from a local file, with all-files access or not.
    HuaweiThemeInfoActivity loaded(String statusBar, boolean allFiles) throws Exception {
        // Adds an external storage directory so Environment.getExternalStorageDirectory has a
        // place for the copied .hwt file.
        ShadowEnvironment.addExternalDir("0");
        // MODE_ALLOWED gives the app all-files access and MODE_ERRORED withholds it; the uid and
        // package are the app's own so the screen's check finds this entry.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), allFiles ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        HuaweiThemeInfoActivity a = open(HuaweiThemeInfoActivity.class, "h1");
        until(() -> a.installable);
        // Set only after installable is true, replacing whatever path the load left, so the
        // install copies this local file.
        a.statusBarPath = statusBar;
        return a;
    }

    // The theme loads (no failure view); one not there shows the failure view, which retries on
    // tap. A manager's long-press on back opens the editor, whose 792 reloads. No id closes.
    @Test
    public void infoLoadRetryAndEditor() throws Exception {
        HuaweiThemeInfoActivity h = open(HuaweiThemeInfoActivity.class, "h1");
        // Right after setup the failure view is hidden, even before the load ends.
        assertEquals(View.GONE, h.loadFailedView.getVisibility());
        until(() -> h.installable);
        assertEquals("雨夜 320 雨夜的状态栏 2024-01-05 [h1-1.webp, h1-2.webp]", text(h.nameText, h.heatText, h.introText, h.dateText) + " " + h.imageList);
        HuaweiThemeInfoActivity a = open(HuaweiThemeInfoActivity.class, "h9");
        until(() -> a.loadFailedView.getVisibility() == View.VISIBLE);
        // The view is hidden by hand first, so seeing it visible again proves the tap ran a new
        // load that failed again.
        a.loadFailedView.setVisibility(View.GONE);
        a.loadFailedView.performClick();
        until(() -> a.loadFailedView.getVisibility() == View.VISIBLE);
        // Without a manager account a long-press on back is not handled.
        assertFalse(a.backButton.performLongClick());
        // A token and type 1 under 用户 make the user a manager for screens opened from now on.
        app.getSharedPreferences("用户", 0).edit().putString("token", "token-1").putInt("type", 1).commit();
        HuaweiThemeInfoActivity m = open(HuaweiThemeInfoActivity.class, "h1");
        assertTrue(m.backButton.performLongClick());
        Intent edit = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(HuaweiThemeEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("h1", edit.getStringExtra("主题id"));
        until(() -> m.installable);
        // The name is cleared so that result 792 can be seen to reload it.
        m.nameText.setText("");
        shadowOf(m).receiveResult(edit, 792, null);
        until(() -> m.nameText.length() > 0);
        assertTrue(open(HuaweiThemeInfoActivity.class, null).isFinishing());
        // An empty id closes the screen just as a missing one does.
        assertTrue(open(HuaweiThemeInfoActivity.class, "").isFinishing());
    }

    // Install: nothing for a theme without a status bar; without all-files access a dialog leads to
    // its settings; with it, the storage permissions are asked for (1024) and, granted, the file
    // is fetched under ThemeInstallDialog into Huawei/Themes/<name>.hwt and
    // StatusBarImportedDialogFragment shows; a second tap finds the file and only shows the fragment.
    // Refused permissions are told and close the screen.
    @Test
    public void installStatusBar() throws Exception {
        HuaweiThemeInfoActivity n = open(HuaweiThemeInfoActivity.class, "h2");
        until(() -> n.nameText.length() > 0);
        // h2 has no status bar, so the tap shows no dialog.
        n.installStatusButton.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        File source = new File(app.getCacheDir(), "bar");
        // Three known bytes, so the copy can be checked byte for byte at the end.
        Files.write(source.toPath(), new byte[]{7, 8, 9});
        HuaweiThemeInfoActivity a = loaded(source.toURI().toString(), false);
        a.installStatusButton.performClick();
        confirm("因安卓系统限制，我们需要获取所有文件访问权限，才能为您导入状态栏");
        // The confirmed dialog opens the all-files settings page for this package, started for a
        // result.
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:com.zenlerel", settings.getDataString());
        HuaweiThemeInfoActivity b = loaded(source.toURI().toString(), true);
        b.installStatusButton.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(b).getLastRequestedPermission();
        assertEquals(1024, asked.requestCode);
        // With both permissions granted the copy runs under ThemeInstallDialog and ends with
        // StatusBarImportedDialogFragment.
        b.onRequestPermissionsResult(1024, asked.requestedPermissions, new int[]{0, 0});
        until(() -> b.getSupportFragmentManager().findFragmentByTag("") instanceof StatusBarImportedDialogFragment);
        File hwt = new File(Environment.getExternalStorageDirectory(), "Huawei/Themes/雨夜.hwt");
        assertArrayEquals(new byte[]{7, 8, 9}, Files.readAllBytes(hwt.toPath()));
        // installDialog is cleared once the copy ends, and the ThemeInstallDialog that was shown
        // is no longer showing.
        assertNull(b.installDialog);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ThemeInstallDialog && !d.isShowing()));
        ((DialogFragment) b.getSupportFragmentManager().findFragmentByTag("")).dismiss();
        // The fragment must be gone before the next tap, so its return can only come from that
        // tap.
        until(() -> b.getSupportFragmentManager().findFragmentByTag("") == null);
        // The file now exists, so this tap shows the fragment again without copying.
        b.installStatusButton.performClick();
        until(() -> b.getSupportFragmentManager().findFragmentByTag("") instanceof StatusBarImportedDialogFragment);
        // Screen a gets a partial refusal, reusing b's permission names; one denied entry is
        // enough to toast and finish.
        a.onRequestPermissionsResult(1024, asked.requestedPermissions, new int[]{0, -1});
        assertEquals("安装状态栏失败，安装状态栏需要授予“极壁纸”存储权限", toast(0));
        assertTrue(a.isFinishing());
    }

    // The editor loads; its button writes the shelf state each way, kept on reload; "确定" saves
    // only with a name and a detail. An unknown theme is told (the button says mode 0's action).
    @Test
    public void editLoadShelfAndCreate() throws Exception {
        HuaweiThemeEditActivity a = open(HuaweiThemeEditActivity.class, "h1");
        until(() -> a.themeId != null);
        // A theme in mode 0 shows 下架主题 on the button.
        assertEquals("h1 雨夜 雨夜的状态栏 下架主题", text(a.idText, a.nameEdit, a.detailEdit, a.actionButton));
        a.actionButton.performClick();
        until(() -> a.mode == 1);
        // Mode 1 relabels the button 上架主题 and sets result 792, the code the info screen reloads
        // on.
        assertEquals("上架主题 792", a.actionButton.getText() + " " + shadowOf(a).getResultCode());
        a.actionButton.performClick();
        until(() -> a.mode == 0);
        // With an empty detail the save is refused and the screen stays open; the second save,
        // with a detail, closes it.
        a.detailEdit.setText("");
        shadowOf(a).clickMenuItem(1);
        a.detailEdit.setText("新说明");
        shadowOf(a).clickMenuItem(1);
        until(a::isFinishing);
        // A new editor shows the saved detail and mode 0, since the shelf state was switched back
        // before saving.
        HuaweiThemeEditActivity c = open(HuaweiThemeEditActivity.class, "h1");
        until(() -> c.themeId != null);
        assertEquals("新说明 下架主题", text(c.detailEdit, c.actionButton));
        HuaweiThemeEditActivity d = open(HuaweiThemeEditActivity.class, "h9");
        assertTrue(toast(0).contains("主题不存在"));
        // For an unknown theme the button keeps its mode 0 label.
        assertEquals("下架主题", d.actionButton.getText().toString());
        assertTrue(open(HuaweiThemeEditActivity.class, null).isFinishing());
    }
}

package com.zenlerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;
import com.zenlerel.tools.ApiClient;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import model.AdminInfo;
import model.ApkInfo;
import model.BannedWallpaper;
import model.OfflineCreator;
import model.TagItem;
import model.WallpaperItem2;
import server.Backend;
import u3.OfflineThemeAdapter;

@RunWith(RobolectricTestRunner.class)
public class ManageActivityTest {
    // Manage queries go under hidden paths (""), answered so; statuses are read under "".
    static final String UNKNOWN = "未知路径";
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        File data = new File("target/manage-backend.json");
        Files.copy(new File("stubs/server/backend.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        UserTest.settleEarlierTasks();
        backend = Backend.start(0, data);
        System.setProperty("zenlerel.api", backend.url());
        System.setProperty("zenlerel.key", backend.publicKey());
        ApiClient.connected = false;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    // The text of the latest toast, Toast.makeText's or ToastUtils' own.
    static String toast() {
        View v = ShadowToast.getLatestToast().getView();
        TextView t = v == null ? null : v.findViewById(R.id.ui_center_toast_text);
        return t != null ? t.getText().toString() : ShadowToast.getTextOfLatestToast().toString();
    }

    // Clicking the dialog's button sends; the stand-in's answer is shown as a toast.
    static void sendAndExpectAnswer(int buttonId) throws InterruptedException {
        int before = ShadowToast.shownToastCount();
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > before);
        assertTrue(toast(), toast().contains(UNKNOWN));
    }

    static void type(int id, String text) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }

    static void chooseItem(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Lays the list out and clicks the first row's root view.
    static void clickRow(RecyclerView list, int rootId) {
        list.getAdapter().notifyDataSetChanged();
        int spec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 1080, 1080);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(rootId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The entries show by the user type kept in the preferences; each opens its screen.
    @Test
    public void entriesFollowUserTypeAndOpenTheirScreens() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putInt("type", 1).commit();
        ManageActivity m = Robolectric.setupActivity(ManageActivity.class);
        assertEquals(View.GONE, m.tagLayout.getVisibility());
        assertEquals(View.GONE, m.serverInfoLayout.getVisibility());
        assertEquals(View.GONE, m.logOffLayout.getVisibility());
        assertEquals(View.VISIBLE, m.addCreatorLayout.getVisibility());

        app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putInt("type", 10).commit();
        m = Robolectric.setupActivity(ManageActivity.class);
        View[] entries = {m.tagLayout, m.videoIndexLayout, m.imageIndexLayout, m.apkLayout, m.adminLayout,
                m.offlineWallpaperLayout, m.bannedWallpaperLayout, m.offlineCreatorLayout, m.serverInfoLayout,
                m.configLayout, m.addCreatorLayout, m.logOffLayout};
        Class<?>[] screens = {ManageTagActivity.class, ManageWallpaperIndexActivity.class, ManageWallpaperIndexActivity.class,
                ManageApkActivity.class, ManageAdministratorActivity.class, ManageOfflineWallpaperActivity.class,
                ManageBanWallpaperActivity.class, ManageOfflineCreatorActivity.class, ManageRunInfoActivity.class,
                ManageConfigActivity.class, CreatorAddActivity.class, UserLogOffActivity.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(View.VISIBLE, entries[i].getVisibility());
            entries[i].performClick();
            Intent next = shadowOf(m).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 1 || i == 2) assertEquals(i == 1 ? "video" : "image", next.getStringExtra("type"));
        }
    }

    // Clearing the download records asks the stand-in behind the loading dialog; its answer is
    // shown. The confirm button's text is hidden (""), so the dialog shows no button for it.
    // The run-info screen shows the stand-in's answer as it comes.
    @Test
    public void clearDataAndRunInfoAskTheStandIn() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit().putInt("type", 10).commit();
        ManageActivity m = Robolectric.setupActivity(ManageActivity.class);
        m.resetStarLayout.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, confirm.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(m.localDataHelper.dialog, ShadowDialog.getLatestDialog());
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(m.localDataHelper.dialog.isShowing());
        assertTrue(toast().contains(UNKNOWN));

        ManageRunInfoActivity info = Robolectric.setupActivity(ManageRunInfoActivity.class);
        TextView text = info.findViewById(R.id.服务器运行信息文本);
        waitFor(() -> text.getText().toString().contains(UNKNOWN));
    }

    // Administrators: the list asks the stand-in and stays empty; adding needs both fields;
    // editing a row's weight sends the new weight.
    @Test
    public void administrators() throws Exception {
        ManageAdministratorActivity a = Robolectric.setupActivity(ManageAdministratorActivity.class);
        waitFor(() -> !a.loading);
        assertFalse(a.refreshLayout.isRefreshing());
        assertEquals(0, a.adminList.size());

        shadowOf(a).clickMenuItem(1);
        type(R.id.管理员添加弹窗手机号, "13800000000");
        ShadowDialog.getLatestDialog().findViewById(R.id.管理员添加弹窗确定).performClick();
        type(R.id.管理员添加弹窗权重, "5");
        sendAndExpectAnswer(R.id.管理员添加弹窗确定);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(a.addAdminDialog.isShowing());

        AdminInfo admin = new AdminInfo();
        admin.type = 10;
        a.adminList.add(admin);
        clickRow(a.adminRecycler, R.id.管理员管理列表子项根布局);
        chooseItem(0);
        TextView weight = ShadowDialog.getLatestDialog().findViewById(R.id.管理员管理弹窗权重);
        assertEquals("10", weight.getText().toString());
        weight.setText("0");
        sendAndExpectAnswer(R.id.管理员管理弹窗确定);
        assertEquals(1, a.adminList.size());
    }

    // Packages: the list asks the stand-in; adding needs all three fields; a row's edit and
    // delete go to the stand-in and leave the row as it was.
    @Test
    public void packages() throws Exception {
        ManageApkActivity a = Robolectric.setupActivity(ManageApkActivity.class);
        waitFor(() -> !a.loading);
        assertEquals(0, a.apkList.size());

        shadowOf(a).clickMenuItem(1);
        type(R.id.安装包添加弹窗版本, "1.2");
        type(R.id.安装包添加弹窗大小, "10MB");
        ShadowDialog.getLatestDialog().findViewById(R.id.安装包添加弹窗确定).performClick();
        type(R.id.安装包添加弹窗md5, "abc");
        sendAndExpectAnswer(R.id.安装包添加弹窗确定);
        assertEquals(2, ShadowToast.shownToastCount());

        ApkInfo apk = new ApkInfo();
        apk.version = "1.1"; apk.md5 = "def"; apk.size = "9MB";
        a.apkList.add(apk);
        clickRow(a.recyclerView, R.id.安装包管理列表子项根布局);
        chooseItem(0);
        assertEquals("1.1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.安装包编辑弹窗版本)).getText().toString());
        type(R.id.安装包编辑弹窗版本, "1.3");
        sendAndExpectAnswer(R.id.安装包编辑弹窗确定);
        assertEquals("1.1", a.apkList.get(0).version);

        int before = ShadowToast.shownToastCount();
        clickRow(a.recyclerView, R.id.安装包管理列表子项根布局);
        chooseItem(1);
        waitFor(() -> ShadowToast.shownToastCount() > before);
        assertTrue(toast().contains(UNKNOWN));
        assertEquals(1, a.apkList.size());
    }

    // Tags: list, add (name, detail and weight needed), edit, copying the id, delete.
    @Test
    public void tags() throws Exception {
        ManageTagActivity a = Robolectric.setupActivity(ManageTagActivity.class);
        waitFor(() -> !a.loading);
        assertEquals(0, a.tagList.size());

        shadowOf(a).clickMenuItem(1);
        type(R.id.标签添加弹窗名称, "海");
        type(R.id.标签添加弹窗权重, "3");
        ShadowDialog.getLatestDialog().findViewById(R.id.标签添加弹窗确定).performClick();
        type(R.id.标签添加弹窗详情, "海浪");
        sendAndExpectAnswer(R.id.标签添加弹窗确定);
        assertEquals(1, ShadowToast.shownToastCount());

        TagItem tag = new TagItem();
        tag.id = "t1"; tag.name = "海"; tag.info = "海浪"; tag.describes = "蓝"; tag.weight = 3;
        a.tagList.add(tag);
        clickRow(a.recyclerView, R.id.标签管理列表子项根布局);
        chooseItem(1);
        assertEquals("蓝", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.标签编辑弹窗介绍)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.标签编辑弹窗id).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("t1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        type(R.id.标签编辑弹窗名称, "山");
        sendAndExpectAnswer(R.id.标签编辑弹窗确定);
        assertEquals("海", a.tagList.get(0).name);

        int before = ShadowToast.shownToastCount();
        clickRow(a.recyclerView, R.id.标签管理列表子项根布局);
        chooseItem(2);
        waitFor(() -> ShadowToast.shownToastCount() > before);
        assertTrue(toast().contains(UNKNOWN));
        assertEquals(1, a.tagList.size());
    }

    // Wallpaper index (video and image): the list asks the stand-in; adding needs all four fields.
    @Test
    public void wallpaperIndex() throws Exception {
        ManageWallpaperIndexActivity a = null;
        for (String kind : new String[]{"video", "image"}) {
            ManageWallpaperIndexActivity s = Robolectric.buildActivity(ManageWallpaperIndexActivity.class,
                    new Intent().putExtra("type", kind)).setup().get();
            waitFor(() -> !s.loading);
            assertEquals(0, s.wallpapers.size());
            assertEquals(kind, s.adapter.type);
            a = s;
        }
        shadowOf(a).clickMenuItem(1);
        type(R.id.索引添加弹窗名称, "热门");
        type(R.id.索引添加弹窗类型, "tag");
        type(R.id.索引添加弹窗权重, "9");
        ShadowDialog.getLatestDialog().findViewById(R.id.索引添加弹窗确定).performClick();
        type(R.id.索引添加弹窗标签id, "t1");
        sendAndExpectAnswer(R.id.索引添加弹窗确定);
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(a.indexDialog.isShowing());
    }

    // Config: loading asks the stand-in; saving needs the seven counts (not the paid weight),
    // and the screen stays open when the stand-in does not accept.
    @Test
    public void config() throws Exception {
        ManageConfigActivity a = Robolectric.setupActivity(ManageConfigActivity.class);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        a.paymentSwitch.performClick();
        assertTrue(a.paymentSwitch.isChecked());
        TextView[] counts = {a.guestViewLimitEdit, a.viewSampleEdit, a.viewScoreEdit, a.downloadSampleEdit,
                a.downloadScoreEdit, a.favoriteSampleEdit, a.favoriteScoreEdit};
        for (TextView t : counts) t.setText("1");
        counts[6].setText("");
        shadowOf(a).clickMenuItem(1);
        counts[6].setText("1");
        shadowOf(a).clickMenuItem(1);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(toast().contains(UNKNOWN));
        assertFalse(a.isFinishing());
    }

    // The four lists of things taken down ask the stand-in; a row opens its editor with its id.
    @Test
    public void offlineListsAndTheirRows() throws Exception {
        ManageBanWallpaperActivity ban = Robolectric.setupActivity(ManageBanWallpaperActivity.class);
        ManageOfflineWallpaperActivity off = Robolectric.setupActivity(ManageOfflineWallpaperActivity.class);
        ManageOfflineCreatorActivity creators = Robolectric.setupActivity(ManageOfflineCreatorActivity.class);
        ManageOfflineHuaweiThemeActivity themes = Robolectric.setupActivity(ManageOfflineHuaweiThemeActivity.class);
        waitFor(() -> !ban.loading && !off.loading && !creators.loading && !themes.loading);
        assertEquals(0, ban.wallpaperList.size() + off.wallpaperList.size() + creators.creatorList.size() + themes.themeList.size());

        BannedWallpaper b = new BannedWallpaper();
        b.id = "v9";
        ban.wallpaperList.add(b);
        clickRow(ban.recyclerView, R.id.已屏蔽壁纸管理列表子项根布局);
        assertEquals("v9", shadowOf(ban).getNextStartedActivity().getStringExtra("壁纸id"));

        WallpaperItem2 w = new WallpaperItem2();
        w.id = "v8";
        off.wallpaperList.add(w);
        clickRow(off.recyclerView, R.id.已下架壁纸管理列表子项根布局);
        assertEquals("v8", shadowOf(off).getNextStartedActivity().getStringExtra("壁纸id"));

        OfflineCreator c = new OfflineCreator();
        c.id = "c9";
        creators.creatorList.add(c);
        clickRow(creators.recyclerView, R.id.已注销作者管理列表子项根布局);
        Intent edit = shadowOf(creators).getNextStartedActivity();
        assertEquals(CreatorEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("c9", edit.getStringExtra("作者id"));

        OfflineThemeAdapter.Theme t = new OfflineThemeAdapter.Theme();
        t.id = "h1";
        themes.themeList.add(t);
        clickRow(themes.themeRecycler, R.id.已下架壁纸管理列表子项根布局);
        assertEquals("h1", shadowOf(themes).getNextStartedActivity().getStringExtra("主题id"));
    }
}

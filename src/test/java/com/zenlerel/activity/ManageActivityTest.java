package com.zenlerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import model.TagItem;
import model.WallpaperIndexItem;
import model.OfflineWallpaper;

/** The admin screens on the shipped stand-in data. */
@RunWith(RobolectricTestRunner.class)
public class ManageActivityTest extends StandInScreens {
    // The stand-in's saved list (target/backend.json).
    static String saved(String list) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File("target/backend.json").toPath()), "UTF-8")).get(list).toString();
    }

    // Opens the add dialog, fills its fields (ids, then texts) and taps its button.
    static Dialog add(Activity a, int ok, int[] ids, String... texts) {
        shadowOf(a).clickMenuItem(1);
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = 0; i < ids.length; i++) ((TextView) d.findViewById(ids[i])).setText(texts[i]);
        d.findViewById(ok).performClick();
        return d;
    }

    // Lays the list out and clicks the row's root view.
    static void clickRow(RecyclerView list, int row, int rootId) {
        list.getAdapter().notifyDataSetChanged();
        int spec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 1080, 1080);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(rootId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ManageActivity manage(int type) {
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit().putInt("type", type).commit();
        return Robolectric.setupActivity(ManageActivity.class);
    }

    // The entries show by the type under the preferences "" (first commit; sign-in writes "用户").
    @Test
    public void entriesFollowTheTypeAndOpenTheirScreens() {
        ManageActivity m = manage(1);
        assertEquals(View.GONE, m.tagLayout.getVisibility());
        assertEquals(View.GONE, m.logOffLayout.getVisibility());
        assertEquals(View.VISIBLE, m.addCreatorLayout.getVisibility());
        m = manage(10);
        View[] entries = {m.tagLayout, m.imageIndexLayout, m.apkLayout, m.adminLayout, m.offlineWallpaperLayout,
                m.bannedWallpaperLayout, m.offlineCreatorLayout, m.configLayout, m.logOffLayout};
        Class<?>[] screens = {ManageTagActivity.class, ManageWallpaperIndexActivity.class, ManageApkActivity.class,
                ManageAdministratorActivity.class, ManageOfflineWallpaperActivity.class, ManageBanWallpaperActivity.class,
                ManageOfflineCreatorActivity.class, ManageConfigActivity.class, UserLogOffActivity.class};
        for (int i = 0; i < entries.length; i++) {
            entries[i].performClick();
            assertEquals(screens[i].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // Clearing the records: the confirm button's text is "" (first commit), so it does not show;
    // tapped anyway, the stand-in accepts and the loading dialog closes without a toast.
    // The run info screen shows the stand-in's answer.
    @Test
    public void clearDataAndRunInfo() throws Exception {
        ManageActivity m = manage(10);
        m.resetStarLayout.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, confirm.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> !m.loadingDialog.dialog.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());

        m.serverInfoLayout.performClick();
        TextView text = Robolectric.buildActivity(ManageRunInfoActivity.class, shadowOf(m).getNextStartedActivity())
                .setup().get().findViewById(R.id.服务器运行信息文本);
        until(() -> text.getText().toString().contains("\"uptime\":\"72h\""));
    }

    // An administrator needs both fields; added, it is in the stand-in's list (the screen's own
    // list is read under "" and stays empty).
    @Test
    public void addAdministrator() throws Exception {
        ManageAdministratorActivity a = Robolectric.setupActivity(ManageAdministratorActivity.class);
        int[] ids = {R.id.管理员添加弹窗手机号, R.id.管理员添加弹窗权重};
        add(a, R.id.管理员添加弹窗确定, ids, "13700000000", "");
        assertTrue(a.addAdminDialog.isShowing());
        add(a, R.id.管理员添加弹窗确定, ids, "13700000000", "5");
        until(() -> !a.addAdminDialog.isShowing());
        assertTrue(saved("管理员列表").contains("{\"phone\":\"13700000000\",\"type\":5,\"id\":"));
        assertEquals(0, a.adminList.size());

        // A row's weight too large for an int is not sent; the edit dialog stays.
        model.AdminInfo admin = new model.AdminInfo();
        a.adminList.add(admin);
        clickRow(a.adminRecycler, 0, R.id.管理员管理列表子项根布局);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.管理员管理弹窗权重)).setText("99999999999");
        edit.findViewById(R.id.管理员管理弹窗确定).performClick();
        assertTrue(edit.isShowing());
    }

    @Test
    public void addApk() throws Exception {
        ManageApkActivity a = Robolectric.setupActivity(ManageApkActivity.class);
        add(a, R.id.安装包添加弹窗确定, new int[]{R.id.安装包添加弹窗版本, R.id.安装包添加弹窗md5, R.id.安装包添加弹窗大小}, "1.2", "abc", "22MB");
        until(() -> !a.dialog.isShowing());
        assertTrue(saved("安装包列表").contains("{\"name\":\"1.2\",\"md5\":\"abc\",\"size\":\"22MB\",\"id\":"));
    }

    // A tag is added; a row's delete removes it on the stand-in and from the list; a tag the
    // stand-in lacks is refused with its remark.
    @Test
    public void addAndDeleteTags() throws Exception {
        ManageTagActivity a = Robolectric.setupActivity(ManageTagActivity.class);
        add(a, R.id.标签添加弹窗确定, new int[]{R.id.标签添加弹窗名称, R.id.标签添加弹窗详情, R.id.标签添加弹窗介绍, R.id.标签添加弹窗权重}, "山", "高山", "雪", "4");
        until(() -> !a.dialog.isShowing());
        assertTrue(saved("标签列表").contains("{\"name\":\"山\",\"info\":\"高山\",\"describes\":\"雪\",\"weight\":4,\"id\":"));

        until(() -> !a.loading);
        for (String id : new String[]{"t9", "t1"}) {
            TagItem tag = new TagItem();
            tag.id = id;
            a.tagList.add(tag);
        }
        clickRow(a.recyclerView, 0, R.id.标签管理列表子项根布局);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals("标签不存在", toast(0));
        clickRow(a.recyclerView, 1, R.id.标签管理列表子项根布局);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        until(() -> a.tagList.size() == 1);
        assertFalse(saved("标签列表").contains("\"t1\""));
    }

    // An index entry needs all four fields; it goes to the screen's kind (here video). A row
    // offers "编辑" and "删除".
    @Test
    public void addIndexEntry() throws Exception {
        ManageWallpaperIndexActivity a = Robolectric.buildActivity(ManageWallpaperIndexActivity.class,
                new Intent().putExtra("type", "video")).setup().get();
        int[] ids = {R.id.索引添加弹窗名称, R.id.索引添加弹窗类型, R.id.索引添加弹窗权重, R.id.索引添加弹窗标签id};
        add(a, R.id.索引添加弹窗确定, ids, "热门", "tag", "9", "");
        add(a, R.id.索引添加弹窗确定, ids, "山", "tag", "7", "t3");
        until(() -> !a.indexDialog.isShowing());
        assertTrue(saved("视频壁纸索引").contains("{\"name\":\"山\",\"type\":\"tag\",\"tag_id\":\"t3\",\"weight\":7,\"id\":"));
        assertFalse(saved("图片壁纸索引").contains("山"));

        until(() -> !a.loading);
        a.wallpapers.add(new WallpaperIndexItem());
        clickRow(a.recyclerView, 0, R.id.壁纸索引管理列表子项根布局);
        assertEquals("删除", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(1));
    }

    // Config: the stand-in's values load; a saved change closes the screen and shows on reload.
    @Test
    public void configLoadsAndSaves() throws Exception {
        ManageConfigActivity a = Robolectric.setupActivity(ManageConfigActivity.class);
        until(() -> a.pendingOrderCountText.getText().toString().equals("3"));
        assertEquals("20", a.guestViewLimitEdit.getText().toString());
        assertFalse(a.paymentSwitch.isChecked());
        a.guestViewLimitEdit.setText("30");
        a.paymentSwitch.performClick();
        shadowOf(a).clickMenuItem(1);
        until(a::isFinishing);

        ManageConfigActivity again = Robolectric.setupActivity(ManageConfigActivity.class);
        until(() -> again.guestViewLimitEdit.getText().toString().equals("30"));
        assertTrue(again.paymentSwitch.isChecked());
        assertEquals("1", again.refundingOrderCountText.getText().toString());
    }

    // The four lists of things taken down show the stand-in's items; a row opens its editor.
    @Test
    public void offlineListsAndTheirRows() throws Exception {
        ManageBanWallpaperActivity ban = Robolectric.setupActivity(ManageBanWallpaperActivity.class);
        ManageOfflineWallpaperActivity off = Robolectric.setupActivity(ManageOfflineWallpaperActivity.class);
        ManageOfflineCreatorActivity creators = Robolectric.setupActivity(ManageOfflineCreatorActivity.class);
        ManageOfflineHuaweiThemeActivity themes = Robolectric.setupActivity(ManageOfflineHuaweiThemeActivity.class);
        until(() -> !ban.loading && !off.loading && !creators.loading && !themes.loading);
        assertEquals(8, ban.wallpaperList.size() + off.wallpaperList.size() + creators.creatorList.size() + themes.themeList.size());
        assertEquals("版权问题", ((OfflineWallpaper) off.wallpaperList.get(1)).description);

        clickRow(ban.recyclerView, 1, R.id.已屏蔽壁纸管理列表子项根布局);
        assertEquals("v3", shadowOf(ban).getNextStartedActivity().getStringExtra("壁纸id"));
        clickRow(off.recyclerView, 0, R.id.已下架壁纸管理列表子项根布局);
        assertEquals("v4", shadowOf(off).getNextStartedActivity().getStringExtra("壁纸id"));
        clickRow(creators.recyclerView, 1, R.id.已注销作者管理列表子项根布局);
        Intent edit = shadowOf(creators).getNextStartedActivity();
        assertEquals(CreatorEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("c4", edit.getStringExtra("作者id"));
        clickRow(themes.themeRecycler, 0, R.id.已下架壁纸管理列表子项根布局);
        assertEquals("h1", shadowOf(themes).getNextStartedActivity().getStringExtra("主题id"));
    }

    // With the stand-in down, a list toasts "网络错误".
    @Test
    public void networkError() throws Exception {
        backend.stop();
        Robolectric.setupActivity(ManageOfflineCreatorActivity.class);
        assertEquals("网络错误", toast(0));
    }
}

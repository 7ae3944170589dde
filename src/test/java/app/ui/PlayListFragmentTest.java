package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenlerel.R;
import com.zenlerel.activity.IndexActivity;
import com.zenlerel.activity.LocalWallpaperInfoActivity;
import com.zenlerel.myapp;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import adapter.PlayListAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import u3.PlayItem;

@RunWith(RobolectricTestRunner.class)
public class PlayListFragmentTest {

    // An imported wallpaper as WallpaperImporter leaves it.
    static PlayItem imported(String id, String name) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir() + "/wallpaper_import/" + id);
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "info.json"))) {
            w.write("{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"import_time\":0,\"duration\":2.5,\"size\":5120,\"has_audio\":false}");
        }
        PlayItem item = new PlayItem();
        item.id = id;
        return item;
    }

    // PlaylistManager keeps its index, order, time and list under the one hidden key "": once a
    // change has written one kind there, the next reload reads another and throws, as a user meets.
    public static void reloadThrows() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            Thread.sleep(20);
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (ClassCastException expected) {
                return;
            }
        }
        fail("no ClassCastException");
    }

    static PlayListAdapter.PlayListViewHolder row(PlayListFragment page, int i) {
        return (PlayListAdapter.PlayListViewHolder) page.播放列表.findViewHolderForAdapterPosition(i);
    }

    // The playlist page lists its manager's wallpapers by their names, the playing one marked;
    // an item opens its detail, is applied as the wallpaper and is removed through its menu.
    @Test
    public void listedItemsOpenApplyAndRemove() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.pageButtons[1].performClick();
        PlayListFragment page = activity.importedWallpaperList;
        // The page cannot load a list itself (PlaylistManager reads it under the hidden key ""):
        // the list is handed on here as reload hands it on.
        page.playManager.tracks = new ArrayList(Arrays.asList(imported("222222222222", "乙"), imported("111111111111", "甲")));
        ((PlayItem) page.playManager.tracks.get(0)).isPlaying = true;
        page.playManager.currentIndex = 0;
        page.playManager.listener.onChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.暂无壁纸.getVisibility());
        assertEquals("乙", row(page, 0).nameText.getText().toString());
        assertEquals(View.GONE, row(page, 0).setWallpaperButton.getVisibility());
        assertEquals("甲", row(page, 1).nameText.getText().toString());
        assertEquals(View.VISIBLE, row(page, 1).setWallpaperButton.getVisibility());

        row(page, 1).itemView.findViewById(R.id.播放列表子项根布局).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalWallpaperInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("111111111111", detail.getStringExtra("壁纸id"));

        row(page, 1).setWallpaperButton.performClick();
        assertEquals("111111111111", myapp.play_manager.getCurrentTrack().id);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());

        row(page, 1).moreButton.performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        assertNull(myapp.play_manager.getCurrentTrack());
        assertFalse(new File(activity.getFilesDir() + "/wallpaper_import/111111111111").exists());
        reloadThrows();
    }

    // In ordered play, the playing wallpaper whose info file gives a duration of 0 still shows
    // (the row's bind looped forever).
    @Test
    public void playingWallpaperOfNoDurationShows() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.pageButtons[1].performClick();
        PlayListFragment page = activity.importedWallpaperList;
        PlayItem still = imported("333333333333", "丙");
        try (FileWriter w = new FileWriter(activity.getFilesDir() + "/wallpaper_import/333333333333/info.json")) {
            w.write("{\"id\":\"333333333333\",\"name\":\"丙\",\"import_time\":0,\"duration\":0}");
        }
        still.isPlaying = true;
        page.playManager.tracks = new ArrayList(Arrays.asList(still, imported("111111111111", "甲")));
        myapp.play_manager.tracks = page.playManager.tracks;
        myapp.play_manager.orderMode = "顺序播放";
        page.playManager.listener.onChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("丙", row(page, 0).nameText.getText().toString());
    }

    // The order tabs mark the chosen mode and hand it to the playlist.
    @Test
    public void orderTabsSetTheMode() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        PlayListFragment page = activity.importedWallpaperList;
        page.随机播放布局.performClick();
        assertEquals(View.VISIBLE, page.随机播放图标.getVisibility());
        assertEquals(View.GONE, page.单张循环图标.getVisibility());
        assertEquals("随机播放", page.playManager.orderMode);
        assertEquals("随机播放", myapp.play_manager.orderMode);
        reloadThrows();
    }

    // The page keeps hearing playlist changes across pauses (another screen opened and closed)
    // and stops when its view goes.
    @Test
    public void receiverLivesWithTheView() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        PlayListFragment page = controller.get().importedWallpaperList;
        controller.pause().resume().pause().resume();
        assertTrue(registered(page));
        controller.pause().stop().destroy();
        assertFalse(registered(page));
    }

    static boolean registered(PlayListFragment page) {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver == page.playManager.receiver) return true;
        }
        return false;
    }
}

/*
 * Robolectric test of the downloaded-wallpaper tab. It writes wallpaper folders into the app's
 * files directory and opens the user page's download tab in IndexActivity. It then checks listing
 * order, size text, setting a wallpaper, opening a detail and deleting through the row menu.
 * downloaded writes each folder's info.json, and row fetches a laid-out row's holder for the
 * assertions.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenlerel.R;
import com.zenlerel.activity.IndexActivity;
import com.zenlerel.activity.VideoWallpaperInfoActivity;
import com.zenlerel.myapp;

import java.io.File;
import java.io.FileWriter;

import adapter.DownloadListAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadedWallpaperFragmentTest {
    // A downloaded wallpaper's folder with its info.json.
    static void downloaded(File files, String id, String name, String time) throws Exception {
        File dir = new File(files + "/wallpaper_downloaded/" + id);
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "info.json"))) {
            // The JSON is built by concatenation, so id, name and time must contain no quotes or
            // backslashes. The fixed video size 2560 later shows as 2.50MB, which matches 2560 /
            // 1024.
            w.write("{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"time\":\"" + time + "\",\"creator_id\":\"c1\",\"creator_name\":\"c\",\"creator_face\":\"\",\"price\":0,\"bought\":false,\"favorited\":false,\"followed\":false,\"tags\":[],\"video\":{\"code\":1,\"size\":2560,\"url\":\"\",\"duration\":3,\"has_audio\":false}}");
        }
    }

    static DownloadListAdapter.DownloadViewHolder row(DownloadedWallpaperFragment page, int i) {
        // Gives null for a position that is not laid out, so callers use it only after the main
        // looper has been idled.
        return (DownloadListAdapter.DownloadViewHolder) page.recyclerView.findViewHolderForAdapterPosition(i);
    }

    // The user page's download tab lists the downloaded wallpapers newest first; one is started as
    // the wallpaper, one opens its detail, and one is deleted through its menu.
    @Test
    public void downloadsAreListedStartedAndDeleted() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        downloaded(activity.getFilesDir(), "1111111111", "旧", "2026-01-01 10:00");
        downloaded(activity.getFilesDir(), "2222222222", "新", "2026-01-02 09:00");
        // A folder without info.json. The count of 2 below shows it is left out of the list.
        new File(activity.getFilesDir() + "/wallpaper_downloaded/3333333333").mkdirs();
        activity.pageButtons[2].performClick();
        UserFragment user = (UserFragment) activity.pages[2];
        // The user page sets up its tabs when it is told that it shows.
        user.setUserVisibleHint(true);
        user.viewPager.setCurrentItem(2);
        // Runs the work the tab switch posted to the main looper, so the list is loaded and its
        // rows laid out.
        shadowOf(Looper.getMainLooper()).idle();
        DownloadedWallpaperFragment page = user.downloadFragment;
        assertEquals(View.GONE, page.emptyView.getVisibility());
        assertEquals(2, page.adapter.getItemCount());
        // The second wallpaper has the later time, so it is row 0.
        assertEquals("新", row(page, 0).nameView.getText().toString());
        assertEquals("2.50MB", row(page, 0).sizeView.getText().toString());
        assertEquals("旧", row(page, 1).nameView.getText().toString());

        // Row 1 is the older wallpaper, so its id becomes the current track.
        row(page, 1).itemView.findViewById(R.id.下载列表子项设置壁纸).performClick();
        assertEquals("1111111111", myapp.play_manager.getCurrentTrack().id);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        PlayListFragmentTest.reloadThrows();

        row(page, 0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoWallpaperInfoActivity.class.getName(), detail.getComponent().getClassName());

        // Menu item 0 deletes the wallpaper that is playing, which also clears the current track.
        row(page, 1).moreButton.performClick();
        ListView menu = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        assertFalse(new File(activity.getFilesDir() + "/wallpaper_downloaded/1111111111").exists());
        assertNull(myapp.play_manager.getCurrentTrack());
        PlayListFragmentTest.reloadThrows();
        // A deleted wallpaper (壁纸删除) reloads the list.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("壁纸删除"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the reload only the wallpaper with the later time remains.
        assertEquals(1, page.adapter.getItemCount());
        assertEquals("新", row(page, 0).nameView.getText().toString());
    }
}

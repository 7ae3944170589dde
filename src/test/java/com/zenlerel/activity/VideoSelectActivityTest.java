/*
 * Tests importing a video into the playlist in Robolectric. Media is a content provider that
 * answers every query with the paths in its static list, and it feeds VideoSelectActivity's recent
 * tab. The file helper writes real files under external storage. The shadow media classes are
 * given a frame, a track and a decoder for one path, so IndexActivity can make a cover and read a
 * duration. Each test either drives the select screen and reads its result intent, or hands a
 * result straight to IndexActivity.onActivityResult. It then checks the play manager's tracks and
 * the import folder.
 */
package com.zenlerel.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;
import com.zenlerel.myapp;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import app.ui.PlayListFragmentTest;
import model.ImageWallpaperInfo;
import fileio.TextFiles;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import u3.PlayItem;

@RunWith(RobolectricTestRunner.class)
public class VideoSelectActivityTest {
    // The device's media store: answers any query with the "_data" paths given.
    public static class Media extends ContentProvider {
        /**
         * Static and shared between tests. open clears and refills it before the provider is
         * registered, so each test sees only its own paths.
         */
        static final List<String> paths = new ArrayList<>();
        public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and sort order. Each row's _id is the row count
         * before the add, so two paths give rows (0, first) and (1, second).
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data"});
            for (String path : paths) c.addRow(new Object[]{c.getCount(), path});
            return c;
        }
        /**
         * The write methods do nothing: insert returns null, and delete and update report zero
         * rows.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Creates the parent folders, so "c/d.mkv" also makes folder c. The file holds only its own
     * name, so it is not empty but holds no media data.
     */
    static File file(File dir, String name) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) { w.write(name); }
        return f;
    }

    /**
     * Reads the text view of the app's custom toast layout. It assumes a toast has already been
     * shown.
     */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.ui_center_toast_text)).getText().toString();
    }

    // Idles the main looper until a toast shows, up to 5 s.
    static String awaitToast() throws Exception {
        // 250 rounds × 20 ms = 5 s. toast() is still called after a timeout.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return toast();
    }

    static VideoSelectActivity open(String... videos) {
        Context app = RuntimeEnvironment.getApplication();
        // Grants storage read and write first, then registers Media under "media", the MediaStore
        // authority, so the screen's store queries reach it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Media.paths.clear();
        for (String v : videos) Media.paths.add(v);
        Robolectric.setupContentProvider(Media.class, "media");
        return Robolectric.buildActivity(VideoSelectActivity.class).setup().get();
    }

    // The main screen's import button opens the select screen, where a recent video chosen goes
    // back to the main screen (7616), which copies it with a cover and its info into the
    // playlist, playing it; the playlist page's reload then throws (PlaylistManager's hidden key).
    @Test
    public void chosenVideoIsImportedIntoThePlaylist() throws Exception {
        File video = file(Environment.getExternalStorageDirectory(), "海.mp4");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.主页导入按钮).performClick();
        // Only the target class is checked here. The select screen is built separately by open.
        assertEquals(VideoSelectActivity.class.getName(), shadowOf(index).getNextStartedActivityForResult().intent.getComponent().getClassName());
        VideoSelectActivity select = open(video.getPath());
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) { // The recent list loads again when its view is made again.
                select.getSupportFragmentManager().beginTransaction().detach(select.imageFragment).commitNow();
                select.getSupportFragmentManager().beginTransaction().attach(select.imageFragment).commitNow();
            }
            // Each pass waits up to 250 × 20 ms for the recent list to fill, idling the main
            // looper between checks.
            for (int i = 0; i < 250 && select.imageFragment.videos.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        RecyclerView recent = select.imageFragment.recyclerView;
        // Position 0 is the one video the store returned.
        recent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.视频选择最近列表子项根布局).performClick();
        assertEquals(7616, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(video.getPath(), result.getStringExtra("path"));

        // Each shadow answers only for the data source it is registered under. The retriever gets
        // an 8×16 frame at time 0. The extractor gets an avc track lasting 3,000,000 µs, which
        // reads as the 3 s checked below. The decoder does nothing with its buffers.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(index, Uri.parse(video.getPath())), 0, Bitmap.createBitmap(8, 16, Bitmap.Config.ARGB_8888));
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 8, 16);
        format.setLong(MediaFormat.KEY_DURATION, 3_000_000);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), format, new byte[16]);
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> { }));
        // Result code 7616 is the one the select screen just set, and it carries the chosen path.
        index.onActivityResult(1, 7616, result);
        PlayListFragmentTest.reloadThrows();
        PlayItem track = (PlayItem) myapp.play_manager.tracks.get(0);
        assertTrue(track.isPlaying);
        // Each import gets a folder named by its track id, holding info.json, wallpaper.mp4 and
        // cover.webp.
        String dir = index.getFilesDir() + "/wallpaper_import/" + track.id;
        ImageWallpaperInfo info = ImageWallpaperInfo.parse(TextFiles.readText(dir + "/info.json"));
        assertEquals("海", info.name);
        assertEquals(3f, info.duration, 1e-6);
        // Matching lengths show the whole file was copied.
        assertEquals(video.length(), new File(dir + "/wallpaper.mp4").length());
        assertTrue(new File(dir + "/cover.webp").length() > 0);
    }

    // A chosen file that gives no picture is not imported.
    @Test
    public void fileWithoutPictureIsRefused() throws Exception {
        // No frame is registered for this path, so the retriever yields no picture for it.
        File notVideo = file(Environment.getExternalStorageDirectory(), "坏.mp4");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Skips the select screen and hands the result straight to the main screen.
        index.onActivityResult(1, 7616, new Intent().putExtra("path", notVideo.getPath()));
        assertEquals("导入失败", awaitToast());
        assertTrue(myapp.play_manager.tracks.isEmpty());
    }

    // The folder tab lists videos and folders (files first, then by name, ".." above them), opens
    // a folder, back goes up a folder, and a video there is chosen.
    @Test
    public void folderTabBrowsesAndChooses() throws Exception {
        // The root gets b.mp4, a.txt, folder Z holding x.txt, and folder c holding d.mkv. The
        // listing below omits a.txt and puts Z before c, because 'Z' (90) sorts before 'c' (99).
        File root = Environment.getExternalStorageDirectory();
        file(root, "b.mp4");
        file(root, "a.txt");
        file(root, "Z/x.txt");
        File inner = file(root, "c/d.mkv");
        VideoSelectActivity select = open();
        // Page 1 of the pager is the folder tab.
        select.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[b.mp4, Z, c]", names(select.videoFragment.fileList));
        RecyclerView list = select.videoFragment.recyclerView;
        // Position 2 is folder c.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.视频选择本地列表子项根布局).performClick();
        assertEquals("[.., d.mkv]", names(select.videoFragment.fileList));
        // Back goes up to the root instead of closing the screen.
        select.onBackPressed();
        assertEquals("[b.mp4, Z, c]", names(select.videoFragment.fileList));
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.视频选择本地列表子项根布局).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Inside c, position 0 is ".." and position 1 is d.mkv.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.视频选择本地列表子项根布局).performClick();
        assertEquals(inner.getPath(), shadowOf(select).getResultIntent().getStringExtra("path"));
        assertTrue(select.isFinishing());
    }

    /**
     * Takes a raw list of File objects. It uses the path when a file's name is empty, and the name
     * otherwise.
     */
    static String names(List files) {
        List<String> names = new ArrayList<>();
        for (Object f : files) names.add(((File) f).getName().isEmpty() ? ((File) f).getPath() : ((File) f).getName());
        return names.toString();
    }
}

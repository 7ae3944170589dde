/*
 * Robolectric checks of the detail screen for an imported local video wallpaper, and of how its
 * settings reach the live wallpaper service. Each test writes the import folder and info.json,
 * opens the screen and reports a 1080 x 2400 surface. The screen keeps placement, brightness and
 * background colour in a preferences file named after the wallpaper id, and
 * VideoWallpaperService's engine reads the placement back from it. Other tests cover the renderer
 * start, dragging in move mode, the colour dialog, setting the wallpaper, the brightness bar and
 * deletion. Deletion must clear the folder, the settings and the playlist entry.
 */
package com.zenlerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenlerel.R;
import com.zenlerel.myapp;
import com.zenlerel.service.VideoWallpaperService;
import com.zenlerel.ui.bqViewGroup;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import u3.PlayItem;

@RunWith(RobolectricTestRunner.class)
public class LocalWallpaperInfoActivityTest {
    /**
     * The wallpaper id names both the import folder and the settings file.
     */
    static final String ID = "123456789012";

    // An imported item as WallpaperImporter leaves it, opened as the playlist's item click does.
    static LocalWallpaperInfoActivity open() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir() + "/wallpaper_import/" + ID);
        dir.mkdirs();
        // info.json supplies the name, size 5120, duration 2.5 and no audio, the fields the screen
        // reads.
        try (FileWriter w = new FileWriter(new File(dir, "info.json"))) {
            w.write("{\"id\":\"" + ID + "\",\"name\":\"海\",\"import_time\":0,\"duration\":2.5,\"size\":5120,\"has_audio\":false}");
        }
        // Media info is registered for the exact path the screen will give the player: 1000 ms
        // long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "/wallpaper.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent intent = new Intent(app, LocalWallpaperInfoActivity.class).putExtra("壁纸id", ID);
        LocalWallpaperInfoActivity activity = Robolectric.buildActivity(LocalWallpaperInfoActivity.class, intent).setup().get();
        // A 1080x2400 surface, so placements are kept under the key 2222.
        for (SurfaceHolder.Callback c : shadowOf(activity.glView).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceChanged(null, 0, 1080, 2400);
        }
        return activity;
    }

    static SharedPreferences settings(Context c) {
        // The engine in engineReadsThePlacementSavedHere reads the same file, so screen and engine
        // share one set of values.
        return c.getSharedPreferences("壁纸设置" + ID, Context.MODE_MULTI_PROCESS);
    }

    // The preview loads the video once the renderer is ready, with the placement that move mode
    // saved for this screen shape and the stored brightness.
    @Test
    public void showsTheItemAndPreviewsItWithItsSavedSettings() throws Exception {
        LocalWallpaperInfoActivity activity = open();
        assertEquals("海", activity.nameText.getText().toString());
        // 5120 shows as 5.00 MB, that is 5120 / 1024; the expected text uses the default locale,
        // as String.format does.
        assertEquals(String.format("%.2f", 5.0) + "MB", activity.sizeText.getText().toString());
        // Calls the listener chain move mode uses, saving offset 0.25, -0.5 and scale 1.5 for this
        // screen shape.
        new DragPositionListener(new AlignButtonListener(activity)).onPositionChanged(0.25f, -0.5f, 1.5f);
        settings(activity).edit().putInt("亮度", 60).commit();
        // The renderer is reset to neutral values, so the values asserted below can only come from
        // what onReady loads.
        activity.renderer.offsetX = activity.renderer.offsetY = 0;
        activity.renderer.scale = 1;

        // A SurfaceTexture is supplied before onReady, giving the player a target.
        activity.renderer.surfaceTexture = new SurfaceTexture(1);
        activity.renderer.readyCallback.onReady();
        // Polls for the player for up to about 5 seconds, idling the main looper each time.
        for (int i = 0; i < 500 && activity.mediaPlayer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(activity.mediaPlayer);
        assertEquals(0.25f, activity.renderer.offsetX, 1e-6);
        assertEquals(-0.5f, activity.renderer.offsetY, 1e-6);
        assertEquals(1.5f, activity.renderer.scale, 1e-6);
        // Stored brightness 60 reaches the renderer as 60 / 100 = 0.6.
        assertEquals(0.6f, activity.renderer.brightness, 1e-6);
    }

    // Move mode: a one-finger drag moves the video, the drag loop saves it, confirm ends the loop.
    @Test
    public void dragInMoveModeIsSavedAndConfirmEndsIt() throws Exception {
        LocalWallpaperInfoActivity activity = open();
        activity.moveIcon.performClick();
        assertEquals(View.VISIBLE, activity.moveLayout.getVisibility());
        long t = SystemClock.uptimeMillis();
        // The first MOVE at the down point gives the start; the second is 270 px to the right.
        activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 370, 100, 0));
        // The drag loop runs on its own thread, so this waits up to about 2 seconds for the offset
        // to change.
        for (int i = 0; i < 200 && activity.renderer.offsetX == 0; i++) Thread.sleep(10);
        // 270 px of 1080 is a quarter of the screen, half a unit of the 2-wide clip space.
        assertEquals(0.5f, settings(activity).getFloat("x偏移2222", 0), 1e-6);
        assertEquals(0.5f, activity.renderer.offsetX, 1e-6);

        activity.confirmPositionButton.performClick();
        // join lets the loop thread end before isAlive is checked; confirming also returns the
        // panel to 基本.
        activity.dragController.thread.join(1000);
        assertFalse(activity.dragController.thread.isAlive());
        assertEquals("基本", activity.currentPanel);
    }

    // A preset swatch and a typed colour are both kept for this wallpaper; text that is no colour
    // keeps the dialog open.
    @Test
    public void backgroundColourFromSwatchOrTypedText() throws Exception {
        LocalWallpaperInfoActivity activity = open();
        activity.backgroundColorButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        bqViewGroup swatches = dialog.findViewById(R.id.颜色选择容器);
        // The dialog shows one swatch per preset colour.
        assertEquals(activity.colorPresets.length, swatches.getChildCount());
        swatches.getChildAt(1).performClick();
        // Swatch 1 is black; choosing it stores the colour and closes the dialog.
        assertEquals(Color.BLACK, settings(activity).getInt("背景颜色", 0));
        assertFalse(dialog.isShowing());

        activity.backgroundColorButton.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = dialog.findViewById(R.id.颜色自定义输入框);
        TextView confirm = dialog.findViewById(R.id.颜色自定义确认);
        input.setText("no colour");
        confirm.performClick();
        // Text that does not parse as a colour leaves the dialog open.
        assertTrue(dialog.isShowing());
        input.setText("ff 00 00");
        confirm.performClick();
        // Hex pairs separated by spaces are accepted: ff 00 00 gives red, and the renderer's red
        // channel becomes 255 / 255 = 1.
        assertEquals(Color.RED, settings(activity).getInt("背景颜色", 0));
        assertEquals(1f, activity.renderer.red, 1e-6);
        assertFalse(dialog.isShowing());
    }

    // Setting it as the wallpaper makes it the playlist's current item and opens the system's
    // live wallpaper preview for VideoWallpaperService.
    @Test
    public void setAsWallpaperMakesItCurrentAndOpensThePreview() throws Exception {
        LocalWallpaperInfoActivity activity = open();
        activity.setWallpaperButton.performClick();
        // The playlist's current track is now this wallpaper.
        assertEquals(ID, myapp.play_manager.getCurrentTrack().id);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, next.getAction());
        // The preview is pointed at VideoWallpaperService, and the screen closes after opening it.
        assertEquals(new ComponentName(activity, VideoWallpaperService.class), next.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(activity.isFinishing());
    }

    // The brightness bar starts at 10%: the stored default 100 sets it to 90, and a touch a
    // quarter of the way up stores 10 + 22.
    @Test
    public void brightnessBarRunsFromTenPercent() throws Exception {
        LocalWallpaperInfoActivity activity = open();
        activity.brightnessIcon.performClick();
        // With no stored brightness, the default 100 shows as 100 - 10 = 90.
        assertEquals(90, activity.brightnessSeekBar.getProgress());
        // Laying out the bar gives it a size, so the touch below maps to a position on it.
        activity.brightnessSeekBar.layout(0, 0, 40, 200);
        long t = SystemClock.uptimeMillis();
        activity.brightnessSeekBar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 150, 0));
        // The touch stores 33, and the renderer receives it as 33 / 100 = 0.33.
        assertEquals(33, settings(activity).getInt("亮度", 0));
        assertEquals(0.33f, activity.renderer.brightness, 1e-6);
        // Back leaves the brightness panel and shows the basic panel again.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.basicLayout.getVisibility());
    }

    // Delete, once confirmed, removes the folder, the settings and the playlist entry, and tells
    // the lists through the 壁纸删除 broadcast.
    @Test
    public void confirmedDeleteRemovesEverything() throws Exception {
        LocalWallpaperInfoActivity activity = open();
        PlayItem item = new PlayItem();
        item.id = ID;
        // The item is put in the playlist first so that its removal can be checked.
        myapp.play_manager.addTrack(item);
        settings(activity).edit().putInt("亮度", 60).commit();
        List<Intent> heard = new ArrayList<>();
        // A local receiver on 壁纸删除 counts broadcasts; exactly one must arrive.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                heard.add(i);
            }
        }, new IntentFilter("壁纸删除"));
        activity.deleteButton.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the confirmed delete posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(activity.getFilesDir() + "/wallpaper_import/" + ID).exists());
        assertFalse(settings(activity).contains("亮度"));
        // With the entry removed, the playlist has no current track.
        assertNull(myapp.play_manager.getCurrentTrack());
        assertEquals(1, heard.size());
        assertTrue(activity.isFinishing());
    }

    // Move mode saves the placement per screen shape, and the wallpaper engine reads it back for
    // the same shape.
    @Test
    public void engineReadsThePlacementSavedHere() throws Exception {
        LocalWallpaperInfoActivity activity = open();
        new DragPositionListener(new AlignButtonListener(activity)).onPositionChanged(0.25f, -0.5f, 1.5f);
        // The engine comes from a service built separately from the activity, so it can learn the
        // placement only from the saved settings.
        VideoWallpaperService.WallpaperEngine engine = (VideoWallpaperService.WallpaperEngine) Robolectric.buildService(VideoWallpaperService.class).create().get().onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // currentWallpaperId is set before surfaceChanged so the engine reads this wallpaper's
        // settings for the 1080 x 2400 shape.
        engine.currentWallpaperId = ID;
        engine.surfaceChanged(engine.getSurfaceHolder(), 0, 1080, 2400);
        assertEquals(0.25f, engine.renderer.drawer.offsetX, 1e-6);
        assertEquals(-0.5f, engine.renderer.drawer.offsetY, 1e-6);
        assertEquals(1.5f, engine.renderer.drawer.scale, 1e-6);
    }
}

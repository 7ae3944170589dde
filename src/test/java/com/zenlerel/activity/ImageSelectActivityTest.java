/*
 * Robolectric checks of ImageSelectActivity. It first shows a dialog about storage, then asks the
 * system for storage with request code 1024. Once granted it lists the device's images from the
 * media provider and returns the tapped image's path; any refusal closes it. The image rows come
 * from VideoSelectActivityTest.Media.
 */
package com.zenlerel.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.zenlerel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectActivityTest {
    /**
     * The order matches the grant arrays passed to onRequestPermissionsResult, entry by entry.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The path list is static, so it is cleared and refilled each time to give every screen the
     * same two images.
     */
    static ImageSelectActivity open() {
        VideoSelectActivityTest.Media.paths.clear();
        VideoSelectActivityTest.Media.paths.add("/sdcard/a.jpg");
        VideoSelectActivityTest.Media.paths.add("/sdcard/b.png");
        // media is the MediaStore authority, so the screen's image query reaches this provider.
        Robolectric.setupContentProvider(VideoSelectActivityTest.Media.class, "media");
        return Robolectric.buildActivity(ImageSelectActivity.class).setup().get();
    }

    /**
     * The latest dialog is the storage explanation shown during setup.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // Asked for storage, the user grants it: the device's images are listed, and the one tapped
    // goes back to the screen that asked (8174 with its path).
    @Test
    public void grantedImagesAreListedAndOneIsChosen() throws Exception {
        ImageSelectActivity activity = open();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1024, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Polls for the two images for up to about 5 seconds (250 × 20 ms), idling the main looper
        // so results posted to it are delivered.
        for (int i = 0; i < 250 && activity.images.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, activity.adapter.getItemCount());
        // Position 1 is the second path, /sdcard/b.png.
        activity.imageList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.图片选择列表子项根布局).performClick();
        assertEquals(8174, shadowOf(activity).getResultCode());
        assertEquals("/sdcard/b.png", shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertTrue(activity.isFinishing());
    }

    // Cancel, back on the dialog, or a refusal in the system's request close the screen.
    @Test
    public void refusingStorageClosesTheScreen() {
        ImageSelectActivity cancelled = open();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
        ImageSelectActivity backed = open();
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(backed.isFinishing());
        ImageSelectActivity refused = open();
        // One denied entry among two is enough to close the screen.
        refused.onRequestPermissionsResult(1024, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
        assertEquals("为确保正常读取本地图片，请您授予本app存储权限", VideoSelectActivityTest.toast());
    }
}

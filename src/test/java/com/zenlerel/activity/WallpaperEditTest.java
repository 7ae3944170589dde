package com.zenlerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ui2.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperEditTest extends StandInScreens {

    static <T extends Activity> T open(Class<T> screen, String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, id == null ? i : i.putExtra("壁纸id", id)).setup().get();
    }

    // A new cover: the cover opens the picker, the pick is sent under the loading dialog, which
    // closes when the stand-in's answer is shown.
    static void coverUpload(Activity a, LoadingDialog d, int toasts) throws Exception {
        File f = new File(a.getCacheDir(), "cover.png");
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        pick(a, "封面选择", f);
        assertTrue(d.dialog.isShowing());
        assertEquals("封面修改中", d.messageView.getText().toString());
        assertEquals(unknownPath(), nextToast(toasts));
        assertFalse(d.dialog.isShowing());
    }

    // Saving checks the price first (present, then 0 <= price < 100), then name, detail and a
    // one-character level; only then is it sent. The failed answer keeps the screen open.
    static void saveRules(Activity a, EditText name, EditText detail, EditText level, EditText price) throws Exception {
        int n = ShadowToast.shownToastCount();
        shadowOf(a).clickMenuItem(1);
        assertEquals("请输入价格", toast());
        for (String p : new String[]{"100", "-1"}) {
            price.setText(p);
            shadowOf(a).clickMenuItem(1);
            assertEquals("请输入合理价格，大于等于0，小于100", toast());
        }
        price.setText("99.99");
        name.setText("海浪");
        detail.setText("蓝");
        level.setText("12");
        shadowOf(a).clickMenuItem(1);
        assertEquals(n + 3, ShadowToast.shownToastCount());
        level.setText("2");
        shadowOf(a).clickMenuItem(1);
        assertEquals(unknownPath(), nextToast(n + 3));
        assertFalse(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    // The video wallpaper editor loads from the stand-in; taking off the shelf (state 1), putting
    // on (state 0) and reducing to 1080 each ask first and send; the failed answers change nothing.
    @Test
    public void videoLoadShelfAndReduce() throws Exception {
        VideoWallpaperEditActivity a = open(VideoWallpaperEditActivity.class, "v1");
        assertEquals("v1", a.idText.getText().toString());
        assertEquals(unknownPath(), nextToast(0));
        a.shelfButton.performClick();
        confirm("确定下架吗？");
        assertEquals(unknownPath(), nextToast(1));
        assertEquals(1, a.shelfStatus);
        a.shelfStatus = 0;
        a.shelfButton.performClick();
        confirm("确定上架吗？");
        assertEquals(unknownPath(), nextToast(2));
        assertEquals(0, a.shelfStatus);
        a.reduceButton.performClick();
        confirm("确定降1080吗？");
        assertEquals(unknownPath(), nextToast(3));
        assertTrue(open(VideoWallpaperEditActivity.class, null).isFinishing());
    }

    @Test
    public void videoCoverAndSave() throws Exception {
        VideoWallpaperEditActivity a = open(VideoWallpaperEditActivity.class, "v1");
        nextToast(0);
        a.coverImage.performClick();
        coverUpload(a, a.loadingDialog, 1);
        saveRules(a, a.nameEdit, a.detailEdit, a.levelEdit, a.priceEdit);
    }

    // The image wallpaper editor: load, then off and on the shelf, as for video.
    @Test
    public void imageLoadAndShelf() throws Exception {
        ImageWallpaperEditActivity a = open(ImageWallpaperEditActivity.class, "i1");
        assertEquals("i1", a.idText.getText().toString());
        assertEquals(unknownPath(), nextToast(0));
        a.shelfButton.performClick();
        confirm("确定下架吗？");
        assertEquals(unknownPath(), nextToast(1));
        assertEquals(1, a.shelfState);
        a.shelfState = 0;
        a.shelfButton.performClick();
        confirm("确定上架吗？");
        assertEquals(unknownPath(), nextToast(2));
        assertEquals(0, a.shelfState);
        assertTrue(open(ImageWallpaperEditActivity.class, null).isFinishing());
    }

    @Test
    public void imageCoverAndSave() throws Exception {
        ImageWallpaperEditActivity a = open(ImageWallpaperEditActivity.class, "i1");
        nextToast(0);
        a.coverImage.performClick();
        coverUpload(a, a.loadingDialog, 1);
        saveRules(a, a.nameInput, a.detailInput, a.levelInput, a.priceInput);
    }
}

package com.zenlerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import app.ui2.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperEditTest extends StandInScreens {

    static <T extends Activity> T open(Class<T> screen, String id) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        T a = Robolectric.buildActivity(screen, id == null ? i : i.putExtra("壁纸id", id)).setup().get();
        if (id != null) assertEquals(UNKNOWN, toast(0)); // the load's answer
        return a;
    }

    // The picked cover is sent under the loading dialog, which closes when the answer is shown.
    // Saving checks the price (present, 0 <= price < 100), then name, detail and a one-character
    // level, and only then sends; the failed answer keeps the screen open with no result.
    static void coverAndSave(Activity a, LoadingDialog d, EditText name, EditText detail, EditText level, EditText price) throws Exception {
        pick(a, "封面选择");
        assertTrue(d.dialog.isShowing());
        assertEquals("封面修改中", d.messageView.getText().toString());
        assertEquals(UNKNOWN, toast(1));
        assertFalse(d.dialog.isShowing());
        shadowOf(a).clickMenuItem(1);
        assertEquals("请输入价格", toast(1));
        for (String p : new String[]{"100", "-1"}) {
            price.setText(p);
            shadowOf(a).clickMenuItem(1);
            assertEquals("请输入合理价格，大于等于0，小于100", toast(1));
        }
        price.setText("99.99");
        name.setText("海浪");
        detail.setText("蓝");
        level.setText("12");
        shadowOf(a).clickMenuItem(1);
        assertEquals(5, ShadowToast.shownToastCount());
        level.setText("2");
        shadowOf(a).clickMenuItem(1);
        assertEquals(UNKNOWN, toast(5));
        assertFalse(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    // Video: taking off the shelf (state 1), putting on (state 0) and reducing to 1080 each ask,
    // then send; failed answers change nothing. No wallpaper id closes the screen.
    @Test
    public void videoShelfAndReduce() throws Exception {
        VideoWallpaperEditActivity a = open(VideoWallpaperEditActivity.class, "v1");
        assertEquals("v1", a.idText.getText().toString());
        a.shelfButton.performClick();
        confirm("确定下架吗？");
        assertEquals(UNKNOWN, toast(1));
        assertEquals(1, a.shelfStatus);
        a.shelfStatus = 0;
        a.shelfButton.performClick();
        confirm("确定上架吗？");
        assertEquals(UNKNOWN, toast(2));
        assertEquals(0, a.shelfStatus);
        a.reduceButton.performClick();
        confirm("确定降1080吗？");
        assertEquals(UNKNOWN, toast(3));
        assertTrue(open(VideoWallpaperEditActivity.class, null).isFinishing());
    }

    @Test
    public void videoCoverAndSave() throws Exception {
        VideoWallpaperEditActivity a = open(VideoWallpaperEditActivity.class, "v1");
        a.coverImage.performClick();
        coverAndSave(a, a.loadingDialog, a.nameEdit, a.detailEdit, a.levelEdit, a.priceEdit);
    }

    // Image: off and on the shelf, as for video.
    @Test
    public void imageShelf() throws Exception {
        ImageWallpaperEditActivity a = open(ImageWallpaperEditActivity.class, "i1");
        a.shelfButton.performClick();
        confirm("确定下架吗？");
        assertEquals(UNKNOWN, toast(1));
        assertEquals(1, a.shelfState);
        a.shelfState = 0;
        a.shelfButton.performClick();
        confirm("确定上架吗？");
        assertEquals(UNKNOWN, toast(2));
        assertEquals(0, a.shelfState);
        assertTrue(open(ImageWallpaperEditActivity.class, null).isFinishing());
    }

    @Test
    public void imageCoverAndSave() throws Exception {
        ImageWallpaperEditActivity a = open(ImageWallpaperEditActivity.class, "i1");
        a.coverImage.performClick();
        coverAndSave(a, a.loadingDialog, a.nameInput, a.detailInput, a.levelInput, a.priceInput);
    }
}

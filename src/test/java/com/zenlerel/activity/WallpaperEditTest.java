/*
 * Tests the video and image wallpaper edit screens through helpers inherited from StandInScreens.
 * open builds a screen with or without a 壁纸id; when an id is given, it waits until the
 * online-status text is filled, which signals that the form has loaded. Both screen types share
 * coverAndSave, which uploads a cover, walks through the price checks and then saves. Each test
 * then opens a fresh screen to see that the change was kept.
 */
package com.zenlerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.ui2.LoadingDialog;

import com.zenlerel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperEditTest extends StandInScreens {

    // The screen, once its form has loaded.
    static <T extends Activity> T open(Class<T> screen, String id) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Without an id no extra is added, and the tests below show such a screen toasting or
        // finishing instead of loading.
        T a = Robolectric.buildActivity(screen, id == null ? i : i.putExtra("壁纸id", id)).setup().get();
        // The two screens use different ids for their online-status text, so the id is chosen by
        // the class passed in.
        TextView state = a.findViewById(screen == VideoWallpaperEditActivity.class ? R.id.视频壁纸编辑在线状态 : R.id.图片壁纸编辑在线状态);
        // The wait runs only when an id was given, because without one the form never fills.
        if (id != null) until(() -> state.length() > 0);
        return a;
    }

    // The cover is uploaded under the loading dialog. Saving checks the price (present, a number
    // in [0, 100)), then name, detail and a one-character level, then saves and closes.
    static void coverAndSave(Activity a, LoadingDialog d, EditText name, EditText detail, EditText level, EditText price) throws Exception {
        pick(a, "封面选择");
        assertEquals("封面修改中", d.messageView.getText().toString());
        until(() -> !d.dialog.isShowing());
        assertEquals(792, shadowOf(a).getResultCode());
        price.setText("");
        // Menu item 1 is the save action, and with an empty price it is rejected first.
        shadowOf(a).clickMenuItem(1);
        assertEquals("请输入价格", toast(0));
        // "100" is outside [0, 100), "-1" is negative, and "." and "-" are not numbers, yet all
        // four get the same message.
        for (String p : new String[]{"100", "-1", ".", "-"}) {
            price.setText(p);
            shadowOf(a).clickMenuItem(1);
            assertEquals("请输入合理价格，大于等于0，小于100", toast(0));
        }
        // A valid price with an empty detail is saved first, so the checks after the price are
        // exercised; once detail is "风", saving closes the screen.
        UserTest.fill(new TextView[]{price, name, detail, level}, "99.99", "海风", "", "3");
        shadowOf(a).clickMenuItem(1);
        detail.setText("风");
        shadowOf(a).clickMenuItem(1);
        until(a::isFinishing);
    }

    // Video: the form loads; cover and save, kept on reload and shown on the detail; an unknown
    // id is told.
    @Test
    public void videoCoverAndSave() throws Exception {
        VideoWallpaperEditActivity a = open(VideoWallpaperEditActivity.class, "v1");
        // The expected string is the loaded fields joined by spaces, from id and name through the
        // counters to the 已上架 status and the 下架 button.
        assertEquals("v1 海浪 蓝色的海 2 0 1200 320 40 12 0 0 已上架 下架", text(a.idText, a.nameEdit, a.detailEdit, a.levelEdit, a.priceEdit,
                a.exposureText, a.viewCountText, a.downloadCountText, a.favoriteCountText, a.purchaseCountText, a.purchaseAmountText,
                a.onlineStatusText, a.shelfButton));
        a.coverImage.performClick();
        coverAndSave(a, a.loadingDialog, a.nameEdit, a.detailEdit, a.levelEdit, a.priceEdit);
        VideoWallpaperEditActivity b = open(VideoWallpaperEditActivity.class, "v1");
        assertEquals("海风 风 3 99.99", text(b.nameEdit, b.detailEdit, b.levelEdit, b.priceEdit));
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), VideoWallpaperInfoActivity.class).putExtra("壁纸id", "v1");
        VideoWallpaperInfoActivity info = Robolectric.buildActivity(VideoWallpaperInfoActivity.class, detail).setup().get();
        until(() -> info.resolutions != null);
        // The detail screen shows the new name after its tag and the new price as ￥99.99.
        assertEquals("#海 海风 ￥99.99", text(info.wallpaperName, info.priceText));
        open(VideoWallpaperEditActivity.class, null);
        assertTrue(toast(5).contains("壁纸不存在"));
    }

    // Off the shelf and on again ask, then write the state, kept on reload; reducing to 1080
    // asks and is told done. No id closes the screen.
    @Test
    public void videoShelfAndReduce() throws Exception {
        VideoWallpaperEditActivity a = open(VideoWallpaperEditActivity.class, "v1");
        a.shelfButton.performClick();
        confirm("确定下架吗？");
        // shelfStatus drops to 0 once the off-shelf request is done, and a freshly opened screen
        // then reads 已下架.
        until(() -> a.shelfStatus == 0);
        assertEquals("已下架", open(VideoWallpaperEditActivity.class, "v1").onlineStatusText.getText().toString());
        a.shelfButton.performClick();
        confirm("确定上架吗？");
        until(() -> a.shelfStatus == 1);
        assertEquals("已上架", open(VideoWallpaperEditActivity.class, "v1").onlineStatusText.getText().toString());
        a.reduceButton.performClick();
        confirm("确定降1080吗？");
        assertEquals("降1080完成", toast(0));
        // An edit screen opened with no id finishes instead of loading.
        assertTrue(open(VideoWallpaperEditActivity.class, null).isFinishing());
    }

    // Image: the form loads; on and off the shelf as for video.
    @Test
    public void imageShelf() throws Exception {
        ImageWallpaperEditActivity a = open(ImageWallpaperEditActivity.class, "i2");
        // i2 starts off the shelf, so its button offers 上架 and the first click asks to put it on.
        assertEquals("红色的天 1 500 80 6 2 1 2 上架", text(a.detailInput, a.levelInput, a.exposureCountText, a.viewCountText,
                a.downloadCountText, a.favoriteCountText, a.purchaseCountText, a.purchaseAmountText, a.shelfButton));
        a.shelfButton.performClick();
        confirm("确定上架吗？");
        until(() -> a.shelfState == 1);
        assertEquals("已上架", open(ImageWallpaperEditActivity.class, "i2").onlineStatusText.getText().toString());
        a.shelfButton.performClick();
        confirm("确定下架吗？");
        until(() -> a.shelfState == 0);
        // The image screen's result code after the shelf changes is 792, the same code the cover
        // upload leaves.
        assertEquals("已下架 792", open(ImageWallpaperEditActivity.class, "i2").onlineStatusText.getText() + " " + shadowOf(a).getResultCode());
    }

    @Test
    public void imageCoverAndSave() throws Exception {
        ImageWallpaperEditActivity a = open(ImageWallpaperEditActivity.class, "i1");
        a.coverImage.performClick();
        coverAndSave(a, a.loadingDialog, a.nameInput, a.detailInput, a.levelInput, a.priceInput);
        ImageWallpaperEditActivity b = open(ImageWallpaperEditActivity.class, "i1");
        assertEquals("海风 风 3 99.99", text(b.nameInput, b.detailInput, b.levelInput, b.priceInput));
    }
}

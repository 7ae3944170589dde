/*
 * Robolectric checks of the image wallpaper detail screen and the cover viewer, using helpers from
 * VideoWallpaperInfoActivityTest to sign in, wait and read the saved lists. Favourite and follow
 * are toggled on and off and checked in the user's lists. A paid wallpaper goes through ordering
 * to a payment screen, and a free one records its use. The viewer writes a cover into the gallery.
 */
package com.zenlerel.activity;

import static com.zenlerel.activity.VideoWallpaperInfoActivityTest.list;
import static com.zenlerel.activity.VideoWallpaperInfoActivityTest.signIn;
import static com.zenlerel.activity.VideoWallpaperInfoActivityTest.started;
import static com.zenlerel.activity.VideoWallpaperInfoActivityTest.waitFor;
import static com.zenlerel.activity.VideoWallpaperInfoActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class ImageWallpaperInfoActivityTest extends StandInScreens {
    private final Context app = RuntimeEnvironment.getApplication();
    // Opened as an image list item opens it; the stand-in's info shows.
    ImageWallpaperInfoActivity open(String id) throws Exception {
        // The extras match what an image list item passes: the id and an image name built as the
        // id plus .webp.
        Intent intent = new Intent(app, ImageWallpaperInfoActivity.class).putExtra("壁纸id", id).putExtra("image_name", id + ".webp");
        ImageWallpaperInfoActivity activity = Robolectric.buildActivity(ImageWallpaperInfoActivity.class, intent).setup().get();
        // Returns only once the detail has loaded, so callers can read its views at once.
        waitFor(() -> activity.loaded);
        return activity;
    }

    // Signed out, favouring opens the sign-in. Signed in, favourite and follow go into the user's
    // lists and out again; buying makes an order, which stays unpaid. Setting a free one records
    // its use (the image itself is on a host that cannot be had).
    @Test
    public void infoFavouriteFollowBuyingAndUse() throws Exception {
        ImageWallpaperInfoActivity activity = open("i2");
        assertEquals("晚霞", activity.wallpaperName.getText().toString());
        assertEquals("￥2.00", activity.priceText.getText().toString());
        activity.tagLayout.getChildAt(0).performClick();
        // The first tag opens a screen with that tag's id, t2 for wallpaper i2.
        assertEquals("t2", started(activity).getStringExtra("标签id"));
        activity.favoriteLayout.performClick();
        // Signed out, favouriting goes to LoginOrSignActivity instead of changing anything.
        assertEquals(LoginOrSignActivity.class.getName(), started(activity).getComponent().getClassName());

        signIn();
        // The first pass turns favourite and follow on and the second turns them off. Each pass
        // waits for all four busy flags to clear before reading the lists.
        for (boolean on : new boolean[]{true, false}) {
            activity.favoriteLayout.performClick();
            activity.followIcon.performClick();
            waitFor(() -> !activity.favoriteBusy && !activity.unfavoriteBusy && !activity.followBusy && !activity.unfollowBusy);
            assertEquals(on, activity.favorited && activity.followed);
            assertEquals(on, list(activity, "收藏:获取图片壁纸收藏列表").contains("i2"));
            assertEquals(on, list(activity, "作者:获取关注作者列表").contains("c2"));
        }

        // installAlipay comes first so the Alipay choice can be made in the buy dialog.
        VideoWallpaperInfoActivityTest.installAlipay();
        activity.priceText.performClick();
        activity.buyDialog.findViewById(com.zenlerel.R.id.壁纸购买支付宝支付).performClick();
        activity.buyDialog.findViewById(com.zenlerel.R.id.壁纸购买确认支付).performClick();
        waitFor(() -> activity.payPending);
        assertEquals(FakePayActivity.class.getName(), started(activity).getComponent().getClassName());
        String orders = list(activity, "订单");
        // The saved order holds the wallpaper id, the screen's orderId and goods_type 1.
        assertTrue(orders.contains("\"i2\"") && orders.contains(activity.orderId) && orders.contains("\"goods_type\":1"));
        // Returning to the screen checks the order; it is still unpaid, so the toast shows and
        // purchased stays false.
        activity.onResume();
        waitForToast("订单未支付");
        assertFalse(activity.purchased);

        ImageWallpaperInfoActivity free = open("i1");
        assertEquals("免费", free.priceText.getText().toString());
        free.setWallpaperText.performClick();
        // The set fails, yet the use of i1 is still recorded.
        waitForToast("壁纸设置失败");
        assertTrue(list(free, "图片壁纸:获取使用记录").contains("i1"));
    }

    // The cover viewer shows the loaded cover and saves it into the gallery as a JPEG.
    @Test
    public void coverViewerSavesTheImage() throws Exception {
        ImageLookActivity activity = Robolectric.buildActivity(ImageLookActivity.class,
                new Intent(app, ImageLookActivity.class).putExtra("cover_id", "h1")).setup().get();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Writes to the gallery row appended as 1 land in saved, so the written bytes can be read
        // back.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        BitmapDrawable cover = new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 16, Bitmap.Config.ARGB_8888));
        // CoverTarget is handed the 8 x 16 bitmap directly, as if loading had finished.
        new CoverTarget(activity).onResourceReady(cover);
        assertEquals(cover, activity.photoView.getDrawable());
        waitForToast("已保存到相册");
        // The gallery entry is named after cover_id.
        assertEquals("h1", shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // FF D8 is the JPEG start-of-image marker, showing the cover was written as JPEG.
        assertEquals((byte) 0xFF, saved.toByteArray()[0]);
        assertEquals((byte) 0xD8, saved.toByteArray()[1]);
    }
}

package com.zenlerel.activity;

import static com.zenlerel.activity.VideoWallpaperInfoActivityTest.signIn;
import static com.zenlerel.activity.VideoWallpaperInfoActivityTest.started;
import static com.zenlerel.activity.VideoWallpaperInfoActivityTest.toast;
import static com.zenlerel.activity.VideoWallpaperInfoActivityTest.waitFor;
import static com.zenlerel.activity.VideoWallpaperInfoActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import s3.ImageInfoLoadTask;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class ImageWallpaperInfoActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = VideoWallpaperInfoActivityTest.startBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    // Opened as an image list item opens it.
    ImageWallpaperInfoActivity open() {
        Intent intent = new Intent(app, ImageWallpaperInfoActivity.class).putExtra("壁纸id", "i2").putExtra("image_name", "i2.webp");
        return Robolectric.buildActivity(ImageWallpaperInfoActivity.class, intent).setup().get();
    }

    // The info load gets "未知路径" (hidden path) and the panel stays hidden. Given the answer,
    // it shows, a tag opens its page, and buying leaves the image unpaid ("未知路径").
    @Test
    public void infoShowsAndBuyingLeavesItUnpaid() throws Exception {
        signIn();
        ImageWallpaperInfoActivity activity = open();
        waitForToast("未知路径");
        assertEquals(View.INVISIBLE, activity.baseLayout.getVisibility());
        new ImageInfoLoadTask(activity).onSuccess(new JSONObject().put("数据", new JSONObject("{id:i2,name:晚霞,time:'2024-05-01 10:00:00',"
                + "creator_id:c2,creator_name:小北,creator_face:c2.webp,price:2,bought:false,favorited:false,followed:false,tags:[{id:t2,name:云}],video:{}}")));
        assertEquals(View.VISIBLE, activity.baseLayout.getVisibility());
        assertEquals("晚霞", activity.wallpaperName.getText().toString());
        assertEquals("￥2.00", activity.priceText.getText().toString());
        activity.tagLayout.getChildAt(0).performClick();
        assertEquals("t2", started(activity).getStringExtra("标签id"));

        activity.setWallpaperText.performClick();
        activity.buyDialog.findViewById(com.zenlerel.R.id.壁纸购买确认支付).performClick();
        assertEquals("您未安装微信，请安装后重试", toast());
        VideoWallpaperInfoActivityTest.installAlipay();
        activity.buyDialog.findViewById(com.zenlerel.R.id.壁纸购买支付宝支付).performClick();
        ShadowToast.reset();
        activity.buyDialog.findViewById(com.zenlerel.R.id.壁纸购买确认支付).performClick();
        waitFor(() -> !activity.payBusy);
        assertEquals("未知路径", toast());
        assertFalse(activity.payPending);
        assertNull(started(activity));
        assertFalse(activity.purchased);
    }

    // The cover viewer shows the loaded cover and saves it into the gallery as a JPEG.
    @Test
    public void coverViewerSavesTheImage() throws Exception {
        ImageLookActivity activity = Robolectric.buildActivity(ImageLookActivity.class,
                new Intent(app, ImageLookActivity.class).putExtra("cover_id", "h1")).setup().get();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        BitmapDrawable cover = new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 16, Bitmap.Config.ARGB_8888));
        new CoverTarget(activity).onResourceReady(cover);
        assertEquals(cover, activity.photoView.getDrawable());
        waitForToast("已保存到相册");
        assertEquals("h1", shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals((byte) 0xFF, saved.toByteArray()[0]);
        assertEquals((byte) 0xD8, saved.toByteArray()[1]);
    }
}

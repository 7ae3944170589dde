package com.zenlerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenlerel.R;
import com.zenlerel.myapp;
import com.zenlerel.tools.ApiClient;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import handlers.InfoLoadRunnable;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperInfoActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private HttpServer files;
    private final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];

    // The stand-in on a copy of its data, as in ApiClientTest.
    static Backend startBackend() throws Exception {
        File data = new File("target/backend-detail.json");
        Files.copy(new File("stubs/server/backend.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        UserTest.settleEarlierTasks();
        Backend backend = Backend.start(0, data);
        System.setProperty("zenlerel.api", backend.url());
        System.setProperty("zenlerel.key", backend.publicKey());
        ApiClient.connected = false;
        return backend;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.ui_center_toast_text)).getText().toString();
    }

    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(toast()));
        assertEquals(text, toast());
    }

    static void installAlipay() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("用户", 0).edit().putString("token", "token-1").commit();
    }

    @Before
    public void start() throws Exception {
        backend = startBackend();
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/v2.mp4", exchange -> {
            byte[] body = "v2-video".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        files.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
    }

    @After
    public void stop() {
        backend.stop();
        files.stop(0);
    }

    VideoWallpaperInfoActivity open(String id) {
        Intent intent = new Intent(app, VideoWallpaperInfoActivity.class).putExtra("壁纸id", id).putExtra("壁纸封面", "https://image.cdn.example/cover/540/" + id + ".webp");
        return Robolectric.buildActivity(VideoWallpaperInfoActivity.class, intent).setup().get();
    }

    String videoUrl() {
        return "http://127.0.0.1:" + files.getAddress().getPort() + "/v2.mp4";
    }

    // The info answer in WallpaperInfo's form.
    JSONObject info(String id, double price) throws JSONException {
        return new JSONObject("{id:" + id + ",name:星空,time:'2024-05-01 10:00',creator_id:c2,creator_name:小北,creator_face:c2.webp,price:" + price
                + ",bought:false,favorited:false,followed:false,tags:[{id:t1,name:海}],video:{code:1080,size:2048,url:'" + videoUrl() + "',duration:2.5,has_audio:false}}");
    }

    // Opened from a list, its info load gets "未知路径" (hidden path); then it is handed the
    // answer that the stand-in cannot give, whose hidden keys (resolutions, recommendations) throw.
    VideoWallpaperInfoActivity openWithInfo(String id, double price) throws Exception {
        VideoWallpaperInfoActivity activity = open(id);
        waitForToast("未知路径");
        assertEquals(View.GONE, activity.basicLayout.getVisibility());
        assertThrows(JSONException.class, () -> new InfoLoadRunnable(activity).onSuccess(new JSONObject().put("数据", info(id, price))));
        assertEquals(View.VISIBLE, activity.basicLayout.getVisibility());
        return activity;
    }

    // The info shows with its tags, and the preview plays the served file through myapp's proxy.
    @Test
    public void infoLoadsAndThePreviewPlaysThroughTheProxy() throws Exception {
        VideoWallpaperInfoActivity activity = openWithInfo("v2", 3);
        assertEquals("#海 星空", activity.wallpaperName.getText().toString());
        assertEquals("￥3.00", activity.priceText.getText().toString());
        assertEquals("立即购买", activity.downloadText.getText().toString());
        assertNull(activity.resolutions);

        activity.renderer.surfaceTexture = new SurfaceTexture(1);
        activity.renderer.readyCallback.onReady();
        waitFor(() -> activity.player != null);
        String proxied = myapp.proxy.getProxyUrl(videoUrl());
        assertTrue(proxied.startsWith("http://127.0.0.1:"));
        assertEquals(DataSource.toDataSource(proxied), player[0].getDataSource());
        try (InputStream in = new URL(proxied).openStream()) {
            assertEquals("v2-video", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // Swiping up shows the recommendations, none here (their key is hidden).
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 300, 0));
        assertEquals(View.VISIBLE, activity.noRecommendText.getVisibility());

        // A tag in the title opens its tag page.
        Spanned title = (Spanned) activity.wallpaperName.getText();
        title.getSpans(0, title.length(), ClickableSpan.class)[0].onClick(activity.wallpaperName);
        Intent tag = started(activity);
        assertEquals(TagInfoActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("t1", tag.getStringExtra("标签id"));
    }

    // Buying: not signed in opens login; signed in, the chosen pay app must be there (WeChat
    // through myapp's API, then Alipay); the order request gets "未知路径": still unbought.
    @Test
    public void buyingLeavesTheWallpaperUnpaid() throws Exception {
        VideoWallpaperInfoActivity activity = openWithInfo("v2", 3);
        activity.downloadButton.performClick();
        assertEquals(LoginOrSignActivity.class.getName(), started(activity).getComponent().getClassName());

        signIn();
        activity.downloadButton.performClick();
        assertTrue(activity.buyDialog.isShowing());
        assertEquals("3.00", ((TextView) activity.buyDialog.findViewById(R.id.壁纸购买弹窗价格)).getText().toString());
        View pay = activity.buyDialog.findViewById(R.id.壁纸购买确认支付);
        pay.performClick();
        assertEquals("您未安装微信，请安装后重试", toast());
        activity.buyDialog.findViewById(R.id.壁纸购买支付宝支付).performClick();
        assertEquals(1, activity.payMethod);
        pay.performClick();
        assertEquals("您未安装支付宝，请安装后重试", toast());

        installAlipay();
        ShadowToast.reset();
        pay.performClick();
        waitForToast("未知路径");
        assertFalse(activity.paying);
        assertFalse(activity.payReturned);
        assertNull(started(activity));
        assertEquals("￥3.00", activity.priceText.getText().toString());
    }

    // Download, favourite and follow ask under hidden paths: "未知路径", nothing downloaded,
    // nothing changed, and the buttons are free again.
    @Test
    public void downloadFavouriteAndFollowGetUnknownPath() throws Exception {
        signIn();
        VideoWallpaperInfoActivity activity = openWithInfo("v1", 0);
        assertEquals("免费", activity.priceText.getText().toString());

        ShadowToast.reset();
        activity.downloadButton.performClick();
        waitFor(() -> !activity.downloading);
        assertEquals("未知路径", toast());
        assertEquals("下载", activity.downloadText.getText().toString());
        assertFalse(new File(app.getFilesDir(), "wallpaper_downloaded/v1").exists());

        ShadowToast.reset();
        activity.favoriteIcon.performClick();
        activity.followButton.performClick();
        waitFor(() -> !activity.favoriting && !activity.following);
        assertEquals("未知路径", toast());
        assertFalse(activity.info.favorited);
        assertEquals("关注", activity.followButton.getText().toString());
    }

    // A downloaded wallpaper shows its info.json, previews its file, opens its creator, and is
    // handed to the playlist and the live wallpaper chooser.
    @Test
    public void downloadedWallpaperPlaysItsFileAndIsSet() throws Exception {
        File dir = new File(app.getFilesDir(), "wallpaper_downloaded/v2");
        dir.mkdirs();
        Files.write(new File(dir, "info.json").toPath(), info("v2", 3).put("bought", true).toString().getBytes(StandardCharsets.UTF_8));
        VideoWallpaperInfoActivity activity = open("v2");
        assertEquals("已购", activity.priceText.getText().toString());
        assertEquals("设为壁纸", activity.downloadText.getText().toString());
        activity.renderer.surfaceTexture = new SurfaceTexture(1);
        activity.renderer.readyCallback.onReady();
        waitFor(() -> activity.player != null);
        assertEquals(DataSource.toDataSource(dir + "/wallpaper.mp4"), player[0].getDataSource());

        activity.authorName.performClick();
        assertEquals("c2", started(activity).getStringExtra("作者id"));
        activity.downloadButton.performClick();
        assertEquals("v2", myapp.play_manager.getCurrentTrack().id);
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", started(activity).getAction());
        assertTrue(activity.isFinishing());
    }
}

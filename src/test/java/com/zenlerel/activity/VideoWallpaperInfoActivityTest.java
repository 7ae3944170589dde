/*
 * Drives the video wallpaper detail screen under Robolectric against a backend started through
 * UserTest and a local HTTP server that answers every path with the bytes "video". The @Before
 * method sends plain-http traffic to that server through the http.proxyHost and http.proxyPort
 * properties, and makes every shadowed MediaPlayer report a 1000 ms clip while keeping the newest
 * player's shadow in a one-slot array. Each test opens the screen with open or loaded and then
 * polls with waitFor. waitFor idles the main looper between sleeps so that results posted from
 * background threads are applied. Static helpers read toasts, pop started intents, sign the user
 * in and query the user's lists.
 */
package com.zenlerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zenlerel.R;
import com.zenlerel.myapp;
import com.zenlerel.tools.ApiClient;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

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

import app.ui.UserFragment;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperInfoActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private HttpServer files;
    /**
     * A one-element array lets the create-listener lambda store the shadow of each new
     * MediaPlayer; later players overwrite earlier ones, so player[0] is the most recent.
     */
    private final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];

    // The user's list under path as the stand-in answers it, in JSON.
    static String list(Activity activity, String path) throws Exception {
        // The request built for path gets an empty "数据" object and is sent through sendQuery, and
        // the reply's "数据" field comes back as a string; optString gives "" when the reply lacks
        // it, so the contains checks then fail rather than throw.
        return new JSONObject(ApiClient.sendQuery(ApiClient.buildRequestJson(activity, path).put("数据", new JSONObject()).toString())).optString("数据");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // It runs at most 500 rounds of 10 ms, about five seconds; on timeout it returns quietly,
        // so callers must assert the outcome themselves.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs the callbacks that background work posted to the main thread, so the UI
            // sees the results.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String toast() {
        // Returns null when no toast has been shown; otherwise it reads the text of
        // ui_center_toast_text inside the toast's custom view.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.ui_center_toast_text)).getText().toString();
    }

    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(toast()));
        // The assertion after the wait turns a timeout into a failure that shows both the expected
        // text and the last toast text.
        assertEquals(text, toast());
    }

    static void installAlipay() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registering a package under this name makes package-manager lookups find it; the buying
        // test calls this before it clicks the Alipay choice.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }

    static Intent started(Activity activity) {
        // Each call removes the intent it returns, so two calls in a row check two separate
        // starts, in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void signIn() {
        // commit writes synchronously, so the very next click already sees the token.
        RuntimeEnvironment.getApplication().getSharedPreferences("用户", 0).edit().putString("token", "token-1").commit();
    }

    // The shipped data's videos are on http://video.appsite.example/; a local server stands for it.
    @Before
    public void start() throws Exception {
        backend = UserTest.start();
        // Port 0 lets the system pick a free port, which is read back below for the proxy
        // property.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            byte[] body = "video".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        files.start();
        // With these properties set, plain-http connections from the app go to the local server,
        // so any http video URL downloads "video".
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + files.getAddress().getPort());
        // Every data source reports a 1000 ms duration and a zero preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
    }

    @After
    public void stop() {
        // Clearing the host keeps later requests from being routed to the server that is stopped
        // two lines below.
        System.clearProperty("http.proxyHost");
        backend.stop();
        files.stop(0);
    }

    VideoWallpaperInfoActivity open(String id) {
        // The cover extra is built from the id, so for example v1 gives .../cover/540/v1.webp.
        Intent intent = new Intent(app, VideoWallpaperInfoActivity.class).putExtra("壁纸id", id).putExtra("壁纸封面", "https://image.cdn.example/cover/540/" + id + ".webp");
        return Robolectric.buildActivity(VideoWallpaperInfoActivity.class, intent).setup().get();
    }

    VideoWallpaperInfoActivity loaded(String id) throws Exception {
        VideoWallpaperInfoActivity activity = open(id);
        // resolutions becomes non-null once the info has loaded, and only then are the screen's
        // fields read.
        waitFor(() -> activity.resolutions != null);
        return activity;
    }

    // The info loads (an unknown id gets the stand-in's remark, and its screen, with no info, may
    // be left and shown again); the preview plays through the proxy, the resolution dialog lists
    // the resolutions, and the recommendations are kept. A free wallpaper downloads, and the user
    // page's downloads list it.
    @Test
    public void infoPreviewResolutionsAndDownload() throws Exception {
        VideoWallpaperInfoActivity missing = open("v9");
        waitForToast("壁纸不存在");
        // The screen that got no info must survive a pause and a resume.
        missing.onPause();
        missing.onResume();
        VideoWallpaperInfoActivity activity = loaded("v1");
        assertEquals("#海 海浪", activity.wallpaperName.getText().toString());
        assertEquals("免费", activity.priceText.getText().toString());
        assertEquals("2.00MB", activity.wallpaperSize.getText().toString());
        // The test supplies the renderer's SurfaceTexture and fires its ready signal by hand; the
        // wait below then expects a player to exist.
        activity.renderer.surfaceTexture = new SurfaceTexture(1);
        activity.renderer.readyCallback.onReady();
        waitFor(() -> activity.player != null);
        // The player reads the 1080 video through the app's proxy URL rather than the plain http
        // address.
        assertEquals(DataSource.toDataSource(myapp.proxy.getProxyUrl("http://video.appsite.example/v1_1080.mp4")), player[0].getDataSource());
        activity.resolutionSwitch.performClick();
        RecyclerView resolutions = ShadowDialog.getLatestDialog().findViewById(R.id.壁纸分辨率切换弹窗列表);
        assertEquals(2, resolutions.getAdapter().getItemCount());
        assertEquals(1, activity.recommendations.size());

        activity.downloadButton.performClick();
        // The saved file holds "video" because the download went through the proxy to the local
        // server.
        waitForToast("下载完成");
        assertEquals("设为壁纸", activity.downloadText.getText().toString());
        assertEquals("video", new String(Files.readAllBytes(new File(app.getFilesDir(), "wallpaper_downloaded/v1/wallpaper.mp4").toPath())));
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Page 2 is the user page, and item 2 of its view pager holds the downloads list; idling
        // the looper lets that list fill.
        index.pageButtons[2].performClick();
        UserFragment user = (UserFragment) index.pages[2];
        user.setUserVisibleHint(true);
        user.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("海浪", user.downloadFragment.items.get(0).name);
    }

    // Signed out, buying and favouring open the sign-in. Signed in, favourite and follow go into
    // the user's lists and out again, as the detail shows when opened again; buying makes an
    // order, which stays unpaid.
    @Test
    public void favouriteFollowAndBuying() throws Exception {
        VideoWallpaperInfoActivity activity = loaded("v2");
        assertEquals("￥3.00", activity.priceText.getText().toString());
        // While signed out, the buy tap and the favourite tap each start LoginOrSignActivity, and
        // the two started calls below consume those starts in that order.
        activity.downloadButton.performClick();
        activity.favoriteIcon.performClick();
        assertEquals(LoginOrSignActivity.class.getName(), started(activity).getComponent().getClassName());
        assertEquals(LoginOrSignActivity.class.getName(), started(activity).getComponent().getClassName());

        signIn();
        // The first pass turns favourite and follow on and the second turns them off, so the
        // follow button reads 已关注 and then 关注.
        for (String shown : new String[]{"已关注", "关注"}) {
            activity.favoriteIcon.performClick();
            activity.followButton.performClick();
            // Waits until none of the three requests is still in flight before reading the state.
            waitFor(() -> !activity.favoriting && !activity.following && !activity.unfollowing);
            assertEquals(shown, activity.followButton.getText().toString());
            assertEquals(activity.info.favorited, list(activity, "收藏:获取视频壁纸收藏列表").contains("v2"));
            assertEquals(activity.info.followed, list(activity, "作者:获取关注作者列表").contains("c2"));
            VideoWallpaperInfoActivity again = loaded("v2");
            // A freshly opened screen must agree with the first one: the concatenation is
            // "true已关注" on the first pass and "false关注" on the second.
            assertEquals(shown.equals("已关注") + shown, again.info.favorited + again.followButton.getText().toString());
        }

        installAlipay();
        activity.downloadButton.performClick();
        activity.buyDialog.findViewById(R.id.壁纸购买支付宝支付).performClick();
        activity.buyDialog.findViewById(R.id.壁纸购买确认支付).performClick();
        waitFor(() -> activity.payReturned);
        assertEquals(FakePayActivity.class.getName(), started(activity).getComponent().getClassName());
        String orders = list(activity, "订单");
        // The stored order names v2, carries the screen's payOrder and has state 0.
        assertTrue(orders.contains("\"v2\"") && orders.contains(activity.payOrder) && orders.contains("\"state\":0"));
        activity.onPause();
        activity.onResume();
        // On resume the screen checks the order again; because the order is still unpaid it shows
        // this toast and keeps the price.
        waitForToast("订单未支付");
        assertEquals("￥3.00", activity.priceText.getText().toString());
    }

    // A downloaded wallpaper shows its info.json, previews its file, opens its creator, and is
    // handed to the playlist and the live wallpaper chooser; its background color then reaches the
    // playing wallpaper.
    @Test
    public void downloadedWallpaperPlaysItsFileAndIsSet() throws Exception {
        File dir = new File(app.getFilesDir(), "wallpaper_downloaded/v8");
        dir.mkdirs();
        // org.json accepts these unquoted keys and single-quoted strings; bought:true and the
        // downloaded folder give 已购 and 设为壁纸 with no loading wait.
        Files.write(new File(dir, "info.json").toPath(), ("{id:v8,name:星空,time:'2024-05-01 10:00',creator_id:c2,creator_name:小北,creator_face:c2.webp,price:3,bought:true,favorited:false,followed:false,"
                + "tags:[],video:{code:1080,size:2048,url:'',duration:2.5,has_audio:false}}").getBytes(StandardCharsets.UTF_8));
        VideoWallpaperInfoActivity activity = open("v8");
        assertEquals("已购", activity.priceText.getText().toString());
        assertEquals("设为壁纸", activity.downloadText.getText().toString());
        activity.renderer.surfaceTexture = new SurfaceTexture(1);
        activity.renderer.readyCallback.onReady();
        waitFor(() -> activity.player != null);
        // With the wallpaper downloaded, the player's source is the local wallpaper.mp4 path, not
        // a URL.
        assertEquals(DataSource.toDataSource(dir + "/wallpaper.mp4"), player[0].getDataSource());

        activity.authorName.performClick();
        assertEquals("c2", started(activity).getStringExtra("作者id"));
        activity.downloadButton.performClick();
        // For a downloaded wallpaper the download button hands it to the playlist, which makes it
        // the current track.
        assertEquals("v8", myapp.play_manager.getCurrentTrack().id);
        // The flag is cleared first so that the assertion below shows the color pick set it.
        app.getSharedPreferences("壁纸设置", 0).edit().putBoolean("设置变更", false).commit();
        activity.backgroundColorButton.performClick();
        ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.颜色选择容器)).getChildAt(0).performClick();
        assertTrue(app.getSharedPreferences("壁纸设置", 0).getBoolean("设置变更", false));
        // After the color pick the live wallpaper chooser is started and the detail screen
        // finishes.
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", started(activity).getAction());
        assertTrue(activity.isFinishing());
    }
}

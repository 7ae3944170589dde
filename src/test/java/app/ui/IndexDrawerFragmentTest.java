package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.zenlerel.R;
import com.zenlerel.activity.FollowListActivity;
import com.zenlerel.activity.IndexActivity;
import com.zenlerel.activity.JSTestActivity;
import com.zenlerel.activity.LoginOrSignActivity;
import com.zenlerel.activity.SeeLogActivity;
import com.zenlerel.activity.SetActivity;
import com.zenlerel.activity.WebViewActivity;
import com.zenlerel.myapp;
import com.zenlerel.tools.Js_runer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class IndexDrawerFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();
    // The drawer's preferences: their name and the version keys are hidden (""), as given.
    private final SharedPreferences prefs = app.getSharedPreferences("", Context.MODE_PRIVATE);
    private IndexActivity index;
    private IndexDrawerFragment drawer;

    private void open() {
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        drawer = (IndexDrawerFragment) index.getSupportFragmentManager().findFragmentById(R.id.主页侧滑栏容器);
    }

    private String opened(Runnable tap) {
        tap.run();
        Intent next = shadowOf(index).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private String opened(View item) {
        return opened(item::performClick);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.ui_center_toast_text)).getText().toString();
    }

    // Each item opens its screen: signed out, follows and history open sign-in; signed in, their
    // own screens; the long press on settings opens JSTestActivity only for a signed-in user of
    // type above 0. The version item shows the app's version.
    @Test
    public void itemsOpenTheirScreens() {
        open();
        assertEquals(myapp.versionName, drawer.versionText.getText().toString());
        assertEquals(LoginOrSignActivity.class.getName(), opened(drawer.followItem));
        assertEquals(LoginOrSignActivity.class.getName(), opened(drawer.historyItem));
        View[] pages = {drawer.helpItem, drawer.agreementItem, drawer.privacyItem};
        String[] urls = {"", "/yhxy240101.html", "/yszc240101.html"};
        for (int i = 0; i < 3; i++) {
            pages[i].performClick();
            Intent page = shadowOf(index).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // The page's address goes under the hidden extra "" (WebViewActivity reads "网页地址").
            assertEquals("http://help.sample-app.example" + urls[i], page.getStringExtra(""));
        }
        assertEquals(SetActivity.class.getName(), opened(drawer.settingsItem));
        assertNull(opened(drawer.settingsItem::performLongClick));
        prefs.edit().putString("token", "tok").commit();
        assertNull(opened(drawer.settingsItem::performLongClick));
        prefs.edit().putInt("type", 1).commit();
        assertEquals(JSTestActivity.class.getName(), opened(drawer.settingsItem::performLongClick));
        assertEquals(FollowListActivity.class.getName(), opened(drawer.followItem));
        assertEquals(SeeLogActivity.class.getName(), opened(drawer.historyItem));
    }

    // History opens in two tabs, but the image tab (GeneralWallpaperFragment) sets its refresh
    // colour from a hidden "": the screen throws as soon as its pages are laid out (README).
    @Test
    public void historyOpensButItsImageTabThrows() {
        prefs.edit().putString("token", "tok").commit();
        open();
        drawer.historyItem.performClick();
        Intent history = shadowOf(index).getNextStartedActivity();
        assertThrows(StringIndexOutOfBoundsException.class, () -> Robolectric.buildActivity(SeeLogActivity.class, history).setup());
    }

    // The update check reads only the preferences: with no newer version it says it is the
    // newest and shows no badge. A newer version is kept under the hidden key "" of the
    // preferences "", where the playlist page reads a string: the main screen throws (README).
    @Test
    public void updateCheckFollowsTheKeptVersion() {
        open();
        assertEquals(View.GONE, drawer.updateBadge.getVisibility());
        drawer.updateItem.performClick();
        assertEquals("已经是最新版本啦", toastText());
        prefs.edit().putInt("", 100000000).commit();
        assertThrows(ClassCastException.class, this::open);
    }

    // The update dialog's buttons: install downloads the apk from the URL kept under "" into the
    // cache and opens the installer on it; ignore keeps the latest version as the ignored one.
    @Test
    public void updateDialogButtonsInstallAndIgnore() throws Exception {
        byte[] apk = "apk bytes".getBytes();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        http.start();
        try {
            Robolectric.setupContentProvider(OkDownloadProvider.class);
            open();
            prefs.edit().putString("", "http://127.0.0.1:" + http.getAddress().getPort() + "/app.apk").commit();
            new InstallDialogClickListener(drawer, prefs).onClick(null, 0);
            await(() -> shadowOf(index).peekNextStartedActivity() != null);
            Intent install = shadowOf(index).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("content://com.xmspbz.xmfileprovider/apk/apk.apk", install.getData().toString());
            assertEquals("apk bytes", new String(Files.readAllBytes(new File(index.getCacheDir(), "apk/apk.apk").toPath())));
        } finally {
            http.stop(0);
        }
        SharedPreferences version = app.getSharedPreferences("版本", Context.MODE_PRIVATE);
        version.edit().putInt("最新版本", 7).commit();
        new IgnoreVersionClickListener(drawer).onClick(null, 0);
        assertEquals(7, version.getInt("忽略版本", 0));
    }

    // Robolectric's wallpaper service forgets a clear; this one records what was cleared.
    @Implements(WallpaperManager.class)
    public static class ShadowClearedWallpaper extends ShadowWallpaperManager {
        static int cleared;
        static Runnable during = () -> { };

        @Implementation
        protected void clear(int which) {
            cleared = which;
            during.run();
        }
    }

    // The drawer goes while the clear runs: the task ends without the main screen it had.
    @Test
    @Config(shadows = ShadowClearedWallpaper.class)
    public void clearOutlivesTheDrawer() {
        open();
        ShadowClearedWallpaper.during = () -> index.getSupportFragmentManager().beginTransaction().remove(drawer).commitNow();
        try {
            new ClearWallpaperTask(drawer).run();
        } finally {
            ShadowClearedWallpaper.during = () -> { };
        }
        assertFalse(index.isFinishing());
    }

    // Closing the wallpaper clears it, then drops the loading dialog and closes the main screen.
    @Test
    @Config(shadows = ShadowClearedWallpaper.class)
    public void closeWallpaperClearsIt() throws Exception {
        open();
        drawer.closeWallpaperItem.performClick();
        assertTrue(index.loadingDialog.dialog.isShowing());
        await(() -> index.isFinishing() && !index.loadingDialog.dialog.isShowing());
        assertFalse(index.loadingDialog.dialog.isShowing());
        assertTrue(index.isFinishing());
        assertEquals(WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK, ShadowClearedWallpaper.cleared);
    }

    // JSTestActivity runs the typed script in Js_runer's WebView, then asks it for getDeviceId()
    // and shows the answer.
    @Test
    public void jsTestRunsTheScriptAndShowsTheAnswer() throws Exception {
        JSTestActivity js = Robolectric.buildActivity(JSTestActivity.class).setup().get();
        js.scriptInput.setText("function getDeviceId(){return 'd1'}");
        js.findViewById(R.id.脚本测试运行).performClick();
        java.lang.reflect.Field field = Js_runer.class.getDeclaredField("webView");
        field.setAccessible(true);
        ShadowWebView web = shadowOf((WebView) field.get(js.runer));
        assertEquals("javascript:function getDeviceId(){return 'd1'}", web.getLastLoadedUrl());
        assertEquals("javascript:getDeviceId()", web.getLastEvaluatedJavascript());
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"d1\"");
        assertEquals("\"d1\"", js.resultText.getText().toString());
    }
}

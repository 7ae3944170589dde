/*
 * Robolectric checks of start-up and of two helpers. The application object fills static fields on
 * myapp: the channel text, the playlist and the decoder level. MainActivity, InitActivity and
 * IndexActivity then hand the launch on through the intents they start. myapp.decompressForGzip
 * and UrlCleaner.stripQuery are tried on sample input. The launch tests read the intent each
 * screen left and build the next screen from it, so they follow the real order rather than opening
 * each screen alone.
 */
package com.zenlerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.util.Base64;

import com.zenlerel.activity.IndexActivity;
import com.zenlerel.activity.InitActivity;
import com.zenlerel.activity.MainActivity;

import app.ui.HomeFragment;
import app.ui.IndexDrawerFragment;
import app.ui.PlayListFragment;
import app.ui.UserFragment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    // The manifest's application starts as on a device: the channel is the first line of qd.txt,
    // and the shared objects the screens read are in place.
    @Test
    public void applicationStartsWithChannelAndSharedObjects() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // readLine drops the line terminator, so the stored channel must match the bare first
        // line.
        String firstLine = new BufferedReader(new InputStreamReader(app.getAssets().open("qd.txt"))).readLine();
        assertEquals(firstLine, myapp.qd);
        // A fresh play manager holds no tracks and its current index is -1.
        assertTrue(myapp.play_manager.tracks.isEmpty());
        assertEquals(-1, myapp.play_manager.currentIndex);
    }

    // A decoder level that the level map lacks is passed over, and the levels it knows still count.
    @Test
    public void unknownDecoderLevelIsPassedOver() {
        // Both levels share the High profile, so only the level value separates them.
        CodecProfileLevel known = new CodecProfileLevel(), unknown = new CodecProfileLevel();
        known.profile = unknown.profile = CodecProfileLevel.AVCProfileHigh;
        known.level = CodecProfileLevel.AVCLevel4;
        unknown.level = 3;
        // reset drops the codecs Robolectric already lists, so "avc" is the only decoder the scan
        // can see.
        ShadowMediaCodecList.reset();
        // The unknown level comes first in the array, so the scan has to move past it rather than
        // stop there.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(MediaFormat.createVideoFormat("video/avc", 64, 64))
                        .setProfileLevels(new CodecProfileLevel[]{unknown, known}).setColorFormats(new int[]{0}).build()).build());
        // The application was created before the test body ran, so onCreate is called again to
        // rerun the scan after the codec is added; AVCLevel4 must come out as 40.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(40, myapp.h264_level);
    }

    // Once the user has agreed, a launch goes straight on to InitActivity.
    @Test
    public void launchAfterConsentOpensInit() {
        // commit() writes synchronously, so the consent flag is in place before MainActivity reads
        // it during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit().putBoolean("", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity takes the intent MainActivity started; isFinishing then shows
        // MainActivity closed itself after handing on.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // InitActivity hands on to the main screen, which opens with its drawer and the home page;
    // each page's button shows that page alone.
    @Test
    public void initOpensTheMainScreenWhosePagesSwitch() {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        Intent next = shadowOf(init).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        // Building IndexActivity from InitActivity's own intent carries over any extras
        // InitActivity set.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        assertTrue(index.getSupportFragmentManager().findFragmentById(R.id.主页侧滑栏容器) instanceof IndexDrawerFragment);
        assertTrue(index.pages[0] instanceof HomeFragment);
        int[] buttons = {R.id.主页首页按钮, R.id.主页播放列表按钮, R.id.主页我的按钮};
        // The order 1, 2, 0 starts away from the home page, so the first click really changes
        // visibility; it visits every page and ends back on home. After each click only the
        // clicked page may be visible.
        for (int page : new int[]{1, 2, 0}) {
            index.findViewById(buttons[page]).performClick();
            for (int i = 0; i < 3; i++) {
                assertEquals(i == page, index.pages[i].isVisible());
            }
        }
        // The other two pages are checked only after the loop, once each has been shown at least
        // once.
        assertTrue(index.pages[1] instanceof PlayListFragment);
        assertTrue(index.pages[2] instanceof UserFragment);
    }

    @Test
    public void decompressForGzipReadsBase64Gzip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the GZIPOutputStream through try-with-resources writes the gzip trailer before
        // the bytes are read; NO_WRAP keeps the Base64 text on one line.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write("壁纸 list".getBytes("UTF-8"));
        }
        assertEquals("壁纸 list", myapp.decompressForGzip(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)));
        // Empty input and Base64 of text that is not gzip data both give null instead of an
        // exception.
        assertNull(myapp.decompressForGzip(""));
        assertNull(myapp.decompressForGzip(Base64.encodeToString("plain".getBytes(), Base64.NO_WRAP)));
    }

    @Test
    public void urlCleanerDropsTheQuery() {
        UrlCleaner cleaner = new UrlCleaner();
        // Everything from the '?' on is dropped when a query follows it. A URL without '?' comes
        // back unchanged, and a bare trailing '?' with nothing after it is kept, as the third case
        // shows.
        assertEquals("https://v.example/a.mp4", cleaner.stripQuery("https://v.example/a.mp4?t=1&s=2"));
        assertEquals("https://v.example/a.mp4", cleaner.stripQuery("https://v.example/a.mp4"));
        assertEquals("https://v.example/a.mp4?", cleaner.stripQuery("https://v.example/a.mp4?"));
    }
}

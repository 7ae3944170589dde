package com.zenlerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.zenlerel.activity.InitActivity;
import com.zenlerel.activity.MainActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    // The manifest's application starts as on a device: the channel is the first line of qd.txt,
    // and the shared objects the screens read are in place.
    @Test
    public void applicationStartsWithChannelAndSharedObjects() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String firstLine = new BufferedReader(new InputStreamReader(app.getAssets().open("qd.txt"))).readLine();
        assertEquals(firstLine, myapp.qd);
        assertTrue(myapp.play_manager.tracks.isEmpty());
        assertEquals(-1, myapp.play_manager.currentIndex);
        assertTrue(myapp.proxy.getProxyUrl("https://v.example/a.mp4?t=1").startsWith("http://127.0.0.1:"));
    }

    // Once the user has agreed, a launch goes straight on to InitActivity.
    @Test
    public void launchAfterConsentOpensInit() {
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit().putBoolean("", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decompressForGzipReadsBase64Gzip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write("壁纸 list".getBytes("UTF-8"));
        }
        assertEquals("壁纸 list", myapp.decompressForGzip(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)));
        assertNull(myapp.decompressForGzip(""));
        assertNull(myapp.decompressForGzip(Base64.encodeToString("plain".getBytes(), Base64.NO_WRAP)));
    }

    @Test
    public void urlCleanerDropsTheQuery() {
        UrlCleaner cleaner = new UrlCleaner();
        assertEquals("https://v.example/a.mp4", cleaner.stripQuery("https://v.example/a.mp4?t=1&s=2"));
        assertEquals("https://v.example/a.mp4", cleaner.stripQuery("https://v.example/a.mp4"));
        assertEquals("https://v.example/a.mp4?", cleaner.stripQuery("https://v.example/a.mp4?"));
    }
}

package com.zenlerel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.widget.TextView;

import com.zenlerel.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperServiceTest {

    // The engine as the system makes it, up to the renderer's ready signal. PlaylistManager keeps
    // all its values under one hidden key "", so the long that onCreate's broadcast writes there
    // is cleared first: reload would read it as an int.
    static VideoWallpaperService.WallpaperEngine engine(VideoWallpaperService service) {
        VideoWallpaperService.WallpaperEngine engine = (VideoWallpaperService.WallpaperEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        service.getSharedPreferences("", Context.MODE_MULTI_PROCESS).edit().clear().commit();
        engine.renderer.drawer.surfaceTexture = new SurfaceTexture(1);
        return engine;
    }

    @Test
    public void emptyPlaylistPlaysTheBundledClipWithItsSettings() {
        VideoWallpaperService service = Robolectric.buildService(VideoWallpaperService.class).create().get();
        String clip = service.getFilesDir() + "/none_wallpaper/v1.mp4";
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 64, 128);
        format.setLong(MediaFormat.KEY_DURATION, 1_000_000);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip), format, new byte[16]);
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> { }));
        service.getSharedPreferences("壁纸设置none", Context.MODE_MULTI_PROCESS).edit().putInt("亮度", 40).putFloat("缩放2000", 1.5f).commit();

        VideoWallpaperService.WallpaperEngine engine = engine(service);
        engine.renderer.drawer.readyCallback.onReady();

        assertTrue(new File(clip).length() > 0);
        assertEquals(clip, engine.player.dataSource);
        assertEquals(0.4f, engine.renderer.drawer.brightness, 1e-6);
        assertEquals(1.5f, engine.renderer.drawer.scale, 1e-6);
        // A 64x128 clip on the default 1080x2160 screen: 128/64 = 2160/1080, so neither axis grows.
        assertEquals(1f, engine.renderer.drawer.scaleX, 1e-6);
        assertEquals(64, engine.player.videoWidth);
        assertTrue(engine.player.playing);
        engine.onDestroy();
    }

    // A file without a video track reaches the engine's status listener, which shows its toast.
    @Test
    public void clipWithoutVideoShowsTheDecodersMessage() {
        VideoWallpaperService service = Robolectric.buildService(VideoWallpaperService.class).create().get();
        engine(service).startPlayback(true);
        ShadowLooper.idleMainLooper();
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.ui_center_toast_text);
        assertEquals("本设备不支持该视频:1", text.getText().toString());
    }
}

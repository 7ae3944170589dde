package media;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.Surface;

import com.zenlerel.activity.LocalWallpaperInfoActivity;

import java.io.IOException;

/**
 * Waits on its own thread until the preview's renderer is ready, then builds and prepares the
 * player on the UI thread and gives the renderer this wallpaper's stored brightness, placement and
 * background colour.
 */
public final class VideoLoader implements Runnable {
    public final LocalWallpaperInfoActivity activity;
    public final String path;

    public VideoLoader(LocalWallpaperInfoActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        // rendered is set by RenderReadyTask once the renderer's SurfaceTexture exists.
        while (!activity.rendered) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocalWallpaperInfoActivity a = activity;
                a.mediaPlayer = new MediaPlayer();
                try {
                    a.mediaPlayer.setDataSource(path);
                    a.mediaPlayer.setSurface(new Surface(a.renderer.surfaceTexture));
                    // The stored volume of 0 to 100 is scaled to 0 to 1.
                    float volume = a.getSharedPreferences("壁纸设置", Context.MODE_MULTI_PROCESS).getInt("音量", 0) * 0.01f;
                    a.mediaPlayer.setVolume(volume, volume);
                    a.setupMediaPlayer();
                    a.mediaPlayer.prepareAsync();
                    SharedPreferences settings = a.getSharedPreferences("壁纸设置" + a.wallpaperInfo.id, Context.MODE_MULTI_PROCESS);
                    a.renderer.brightness = settings.getInt("亮度", 100) * 0.01f;
                    a.renderer.offsetX = settings.getFloat("x偏移" + a.aspectRatio, 0);
                    a.renderer.offsetY = settings.getFloat("y偏移" + a.aspectRatio, 0);
                    a.renderer.scale = settings.getFloat("缩放" + a.aspectRatio, 1);
                    a.renderer.setClearColor(settings.getInt("背景颜色", 0xFF1A1A26));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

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
                activity.mediaPlayer = new MediaPlayer();
                try {
                    activity.mediaPlayer.setDataSource(path);
                    activity.mediaPlayer.setSurface(new Surface(activity.renderer.surfaceTexture));
                    // The stored volume of 0 to 100 is scaled to 0 to 1.
                    float volume = activity.getSharedPreferences("壁纸设置", Context.MODE_MULTI_PROCESS).getInt("音量", 0) * 0.01f;
                    activity.mediaPlayer.setVolume(volume, volume);
                    activity.setupMediaPlayer();
                    activity.mediaPlayer.prepareAsync();
                    SharedPreferences settings = activity.getSharedPreferences("壁纸设置" + activity.wallpaperInfo.id, Context.MODE_MULTI_PROCESS);
                    activity.renderer.brightness = settings.getInt("亮度", 100) * 0.01f;
                    activity.renderer.offsetX = settings.getFloat("x偏移" + activity.aspectRatio, 0);
                    activity.renderer.offsetY = settings.getFloat("y偏移" + activity.aspectRatio, 0);
                    activity.renderer.scale = settings.getFloat("缩放" + activity.aspectRatio, 1);
                    activity.renderer.setClearColor(settings.getInt("背景颜色", 0xFF1A1A26));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * A live wallpaper service that plays video files through a VideoDecoder into the
 * SurfaceRenderer's texture. onCreateEngine first makes sure a fallback clip exists in app
 * storage. Each WallpaperEngine then builds a PlaylistManager and a renderer, and the renderer's
 * ready callback calls startPlayback. startPlayback resolves the current track to a file, loads
 * settings from SharedPreferences and prepares the decoder. The decoder's finish listener either
 * rewinds the clip or advances the playlist once the minimum play time has passed. Visibility
 * changes pause, resume, rebuild or release the decoder and save the elapsed play time.
 */
package com.zenlerel.service;

import android.content.SharedPreferences;
import android.media.MediaExtractor;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenlerel.R;
import com.zenlerel.tools.BaseWallpaperService;
import com.zenlerel.tools.FileUtils;
import com.zenlerel.tools.PlaylistManager;
import com.zenlerel.tools.RenderListener;
import com.zenlerel.tools.VideoDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import u3.PlayItem;

public class VideoWallpaperService extends BaseWallpaperService {
    @Override
    public final Engine onCreateEngine() {
        // This is the fallback clip, played when the playlist has no current track.
        File file = new File(this.getFilesDir() + "/none_wallpaper/v1.mp4");

        // The copy runs only when the clip is missing. The directory is wiped and re-created, then
        // asset v1.mp4 is streamed in 1 KB chunks, and try-with-resources closes both streams.
        if (!file.exists()) {
            File clipDir = new File(this.getFilesDir() + "/none_wallpaper/");
            if (clipDir.exists()) FileUtils.deleteDir(clipDir);//清空默认壁纸目录
            clipDir.mkdirs();

            String videoPath = file.getPath();
            try (InputStream inputStream = getAssets().open("v1.mp4");
                 FileOutputStream fos = new FileOutputStream(videoPath)) {
                byte[] buffer = new byte[1024];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }

            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy would pass the exists check of the next start.
                file.delete();
            }

        }

        // An engine is returned even when the copy failed.
        return new WallpaperEngine(this);
    }


    @Override
    public final void onDestroy() {

        super.onDestroy();
    }

    /**
     * Each engine owns one decoder at a time. startPlayback and releasePlayer are synchronized on
     * the engine, so a rebuild and a release never overlap.
     */
    public final class WallpaperEngine extends BaseEngine implements SurfaceHolder.Callback {

        /**
         * These defaults stand until prepareVideo and surfaceChanged supply the real video and
         * surface sizes.
         */
        public int videoWidth = 1080;
        public int videoHeight = 2160;
        public int screenHeight = 2160;
        public int screenWidth = 1080;

        public VideoDecoder player;
        public SurfaceRenderer renderer;

        public int volume = 0;
        public int brightness = 100;

        public String currentWallpaperId = "";
        public String videoPath = "";
        public int retryCount = 0;

        public float offsetX = 0;
        public float offsetY = 0;
        /**
         * This key selects the per-aspect-ratio offset and zoom settings. The default 2000 equals
         * 2160*1000/1080, the default screen size.
         */
        public int positionKey = 2000;
        /**
         * This is the minimum playing time in seconds before the finish listener may switch to
         * another track. It is read from "最短播放时长".
         */
        public int loopSeconds = 60;
        /**
         * This counts completed loops of the current clip since the last startPlayback, which
         * resets it.
         */
        public int loopCount = 0;
        /**
         * This is set when a decoder error could not be retried. It makes the next show rebuild
         * the decoder and the next hide release it.
         */
        public boolean reloadPending = false;

        public PlaylistManager playlist;

        public final WallpaperService service;
        /**
         * While this is true, onVisibilityChanged does nothing. startPlayback clears it at its
         * end, even when preparing fails.
         */
        public boolean initialized = true;

        public WallpaperEngine(WallpaperService service) {
            this.service = service;
        }

        @Override
        public final void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The renderer must exist before the surface callback is added. surfaceChanged and
            // updateScale both read it, and startPlayback needs its texture.
            setTouchEventsEnabled(false);
            playlist = new PlaylistManager();
            playlist.init(this.service, false);
            playlist.broadcastUpdate();
            this.renderer = new SurfaceRenderer(this.service, new RenderListener() {
                @Override
                public void onReady() {
                    // The first playback starts only once the renderer reports ready, because the
                    // decoder's Surface wraps the renderer's texture.
                    startPlayback(true);
                }
            });
            surfaceHolder.addCallback(this);
        }

        /**
         * Sets fit scales that keep the video's aspect ratio on the screen. For example, a
         * 1080x1920 video on a 1080x2160 screen gives scaleX = 1080*2160/1920/1080 = 1.125 and
         * scaleY = 1.
         */
        public final void updateScale() {
            // Any zero size or a missing renderer returns early, which avoids a division by zero.
            if (this.videoWidth == 0 || this.videoHeight == 0 || this.screenWidth == 0 || this.screenHeight == 0 || this.renderer == null)
                return;
            // The quad is reset before the new scale factors are applied.
            this.renderer.drawer.initQuad(1.0F);
            // Height-to-width ratios are compared. A video relatively wider than the screen gets
            // scaleX above 1, and a taller one gets scaleY above 1.
            if (videoHeight * 1.0F / videoWidth < screenHeight * 1.0F / screenWidth) {
                this.renderer.drawer.scaleX = (videoWidth * 1.0F * screenHeight / videoHeight / screenWidth);
                this.renderer.drawer.scaleY = (1.0F);
            } else {
                // For example, a 1080x2400 video on a 1080x2160 screen has ratio 2.22 > 2.0, so
                // scaleY = 2400*1080/1080/2160 ≈ 1.111.
                this.renderer.drawer.scaleX = (1.0F);
                this.renderer.drawer.scaleY = ((videoHeight * 1.0F * screenWidth / videoWidth) / screenHeight);
            }
        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            if (initialized) return;

            if (visible) {
                Log.d("xmxm", "可见操作");
                // Each show restores the single retry that onError allows for code 555.
                retryCount = 0;
                final SharedPreferences configPrefs = service.getSharedPreferences("壁纸设置", MODE_MULTI_PROCESS);
                // The checks run in order: a pending settings change, then a pending reload, then
                // resuming a paused decoder, then a fresh start when there is no decoder at all.
                boolean configChanged = configPrefs.getBoolean("设置变更", false);

                if (configChanged) {
                    startPlayback(true);
                } else if (reloadPending) {
                    startPlayback(true);
                } else if (player != null) {
                    // A paused decoder is resumed in place, with the volume reapplied, instead of
                    // being rebuilt.
                    if (!player.playing) {
                        player.setVolume(volume);
                        player.startPlayback();
                    }
                } else {
                    startPlayback(true);
                }

            } else {
                Log.d("xmxm", "不可见操作");

                if (player != null) {
                    int currentTimeSec = 0;
                    // The sample time is in microseconds and is divided down to milliseconds and
                    // then seconds. For example, 12,500,000 µs gives 12 s, and the -1 reported at
                    // end of stream becomes 0.
                    if (loopCount <= 0) {
                        long sampleTime = player.videoExtractor != null
                                ? player.videoExtractor.getSampleTime() / 1000L
                                : 0;
                        currentTimeSec = (int) (sampleTime / 1000);
                    } else {
                        // Finished loops are added to the position: 3 loops of an 8000 ms clip
                        // plus 2500 ms gives 26500 ms, or 26 s.
                        long fullLoops = loopCount * player.durationMs;
                        long sampleTime = player.videoExtractor != null
                                ? player.videoExtractor.getSampleTime() / 1000L
                                : 0;
                        currentTimeSec = (int) ((fullLoops + sampleTime) / 1000);
                    }
                    VideoWallpaperService.this.getSharedPreferences("当前播放时间", MODE_MULTI_PROCESS).edit().putInt("当前播放时间", currentTimeSec).apply();
                }

                // A pending reload discards the decoder completely. Otherwise only the play and
                // loop flags drop, so the prepared decoder can resume on the next show.
                if (reloadPending) {
                    releasePlayer();
                } else if (player != null) {
                    player.looping = false;
                    player.playing = false;
                }

            }

        }

        public final synchronized void releasePlayer() {
            // This does nothing when there is no decoder, so repeated calls from onDestroy and
            // surfaceDestroyed are harmless.
            if (player != null) {
                if (player.playing) {
                    player.looping = false;
                    player.playing = false;
                }
                // The Surface is released and cleared before the codecs are reset and the decoder
                // is released.
                if (player.surface != null) player.surface.release();
                player.surface = null;
                if (player.videoCodec != null) player.videoCodec.reset();
                if (player.audioCodec != null) player.audioCodec.reset();
                player.release();
                player = null;
            }
        }

        public final synchronized void startPlayback(boolean autoPlay) {
            // The loop count and reload flag are reset before the old decoder is released, so a
            // switch always starts counting from zero.
            loopCount = 0;
            reloadPending = false;
            releasePlayer();

            player = new VideoDecoder();

            if (player.videoCodec != null) player.videoCodec.reset();
            if (player.audioCodec != null) player.audioCodec.reset();

            // This Surface wraps the renderer's texture, so the renderer must already exist.
            player.surface = new Surface(this.renderer.drawer.surfaceTexture);
            try {
                // The playlist is reloaded before the current track is read.
                playlist.reload();
                PlayItem currentTrack = playlist.getCurrentTrack();
                if (currentTrack != null) {
                    currentWallpaperId = currentTrack.id;
                    // The id length picks the folder: 10 characters means downloaded, 12 means
                    // imported. Any other length keeps the previous videoPath.
                    if (currentWallpaperId.length() == 10) {
                        videoPath = VideoWallpaperService.this.getFilesDir() + "/wallpaper_downloaded/" + currentWallpaperId + "/wallpaper.mp4";
                    } else if (currentWallpaperId.length() == 12) {
                        videoPath = VideoWallpaperService.this.getFilesDir() + "/wallpaper_import/" + currentWallpaperId + "/wallpaper.mp4";
                    }

                } else {
                    // With no track, settings come from "壁纸设置none".
                    currentWallpaperId = "none";
                    videoPath = VideoWallpaperService.this.getFilesDir() + "/none_wallpaper/v1.mp4";
                }

                final SharedPreferences wallpaperSettings = this.service.getSharedPreferences("壁纸设置", MODE_MULTI_PROCESS);
                final SharedPreferences wallpaperSpecificSettings = service.getSharedPreferences("壁纸设置" + currentWallpaperId, MODE_MULTI_PROCESS);

                // The change flag is cleared here, so the next show does not trigger a second
                // rebuild.
                wallpaperSettings.edit().putBoolean("设置变更", false).apply();
                loopSeconds = wallpaperSettings.getInt("最短播放时长", 60);
                volume = wallpaperSettings.getInt("音量", 0);
                brightness = wallpaperSpecificSettings.getInt("亮度", 100);

                // Each call to this finish listener counts one loop, then either switches track or
                // rewinds the current clip.
                player.finishListener = () -> {
                    PowerManager powerManager = (PowerManager) this.service.getSystemService(POWER_SERVICE);
                    boolean isScreenOff = !powerManager.isInteractive();
                    this.loopCount++;

                    // A switch needs a mode other than "单张循环", at least two tracks, and enough
                    // total time played. For example, with an 8000 ms clip and 60 s, 7 loops give
                    // 56000 ms and keep looping, while the 8th reaches 64000 ms and switches.
                    if (!playlist.orderMode.equals("单张循环") && playlist.tracks != null && playlist.tracks.size() > 1 && this.loopCount * player.durationMs >= loopSeconds * 1000L) {
                        // 按播放顺序切换到下一张壁纸并保存位置
                        if (playlist.tracks.size() >= 2 && playlist.currentIndex != -1 && !playlist.orderMode.equals("单张循环")) {
                            if (playlist.orderMode.equals("顺序播放")) {
                                // In "顺序播放" mode the index wraps to 0 past the last track, so
                                // index 4 of 5 tracks goes to 0.
                                if (playlist.currentIndex + 1 >= playlist.tracks.size()) {
                                    playlist.currentIndex = 0;
                                } else {
                                    playlist.currentIndex++;
                                }
                            } else if (playlist.orderMode.equals("随机播放")) {
                                // A random index is drawn again until it differs from the current
                                // one, so the same track never repeats. Any other mode leaves the
                                // index unchanged but still restarts playback.
                                Random random = new Random();
                                int nextIndex;
                                do {
                                    nextIndex = random.nextInt(playlist.tracks.size());
                                } while (nextIndex == playlist.currentIndex);
                                playlist.currentIndex = nextIndex;
                            }
                            // commit reports whether the write succeeded, and apply is tried only
                            // when it fails.
                            if (!playlist.context.getSharedPreferences("播放列表", MODE_MULTI_PROCESS).edit()
                                    .putInt("当前播放", playlist.currentIndex).commit()) {
                                playlist.context.getSharedPreferences("播放列表", MODE_MULTI_PROCESS).edit()
                                        .putInt("当前播放", playlist.currentIndex).apply();
                            }
                            playlist.broadcastUpdate();
                        }
                        // The rebuilt decoder starts playing only when the screen is interactive
                        // and the wallpaper is visible. The return skips the rewind below.
                        startPlayback(!isScreenOff && isVisible());
                        return;
                    }

                    // Rewinding goes to the nearest sync frame at the start, and any audio track
                    // is rebuilt from the start as well.
                    player.videoExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    if (player.audioExtractor != null) {
                        player.audioExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        player.releaseAudio();
                        player.prepareAudio();
                    }
                    if (!isScreenOff && isVisible()) {
                        player.startPlayback();
                    }

                };


                player.dataSource = videoPath;
                player.setVolume(volume);
                player.listener = new VideoDecoder.StatusListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // For error 555, playback is rebuilt once while the screen is on and the
                        // wallpaper visible. Otherwise reloadPending defers the rebuild to the
                        // next show.
                        if (code == 555) {
                            PowerManager pm = (PowerManager) service.getSystemService(POWER_SERVICE);
                            boolean screenOff = !pm.isInteractive();

                            if (retryCount < 1 && !screenOff && isVisible()) {
                                retryCount++;
                                startPlayback(true);
                            } else {
                                reloadPending = true;
                            }

                        } else if (code == 1 || code == 0 || code == -1) {
                            try {
                                // The Toast constructor throws on a thread without a Looper. The
                                // fallback then posts a ToastRunnable to the main looper, and any
                                // failure there is swallowed.
                                showToast(Toast.LENGTH_LONG, msg);
                            } catch (Exception e) {
                                try {
                                    if (Looper.getMainLooper() == null) Looper.prepare();
                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new ToastRunnable(WallpaperEngine.this, msg));
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        Log.d("xmxm", "err:".concat(msg));
                    }
                } ;

            // Sizes, scale, brightness and placement are applied only when preparing succeeds.
            // Brightness 0–100 maps to 0–1, so 80 becomes 0.8.
            if (player.prepareVideo()) {
                videoWidth = player.videoWidth;
                videoHeight = player.videoHeight;
                this.updateScale();
                this.renderer.drawer.brightness = (brightness * 1.0f / 100.0f);
                this.renderer.drawer.setClearColor(wallpaperSpecificSettings.getInt("背景颜色", 0xFF1A1A26));
                // Offsets and zoom are stored per wallpaper and per positionKey, so each screen
                // aspect ratio keeps its own placement.
                offsetX = wallpaperSpecificSettings.getFloat("x偏移" + positionKey, 0);
                offsetY = wallpaperSpecificSettings.getFloat("y偏移" + positionKey, 0);
                float scale = wallpaperSpecificSettings.getFloat("缩放" + positionKey, 1);
                this.renderer.drawer.offsetX = offsetX;
                this.renderer.drawer.offsetY = offsetY;
                this.renderer.drawer.scale = scale;
                this.renderer.requestRender();
                if (autoPlay) player.startPlayback();
            }

            } catch (IllegalArgumentException | IllegalStateException ignored) {
            }
            // This is cleared even when preparing threw, so visibility handling becomes active
            // after the first attempt.
            initialized = false;
        }

        public final void showToast(int duration, String text) {
            final Toast toast = new Toast(service);
            View toastLayout = LayoutInflater.from(service).inflate(R.layout.ui_center_toast, null);
            TextView toastText = toastLayout.findViewById(R.id.ui_center_toast_text);
            toastText.setText(text);
            // The text is measured with unspecified constraints, and its layout width is fixed to
            // that measured width. The parent must be a ConstraintLayout for the cast below to
            // succeed.
            toastText.measure(0, 0);
            int measuredWidth = toastText.getMeasuredWidth();
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) toastText.getLayoutParams();
            params.width = measuredWidth;
            toastText.setLayoutParams(params);
            toast.setView(toastLayout);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.show();
        }

        @Override
        public final void onDestroy() {
            // The decoder is released before the base engine is torn down.
            releasePlayer();
            super.onDestroy();
        }

        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
            holder.setSizeFromLayout();
        }

        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            screenWidth = width;
            screenHeight = height;
            // The key uses integer arithmetic: a 1080x2400 surface gives 2222, and 1080x2160 gives
            // 2000.
            positionKey = height * 1000 / width;
            this.updateScale();
            // Before the first playback currentWallpaperId is empty, so this reads the shared
            // "壁纸设置" file.
            SharedPreferences wallpaperPrefs = service.getSharedPreferences("壁纸设置" + currentWallpaperId, MODE_MULTI_PROCESS);
            offsetX = wallpaperPrefs.getFloat("x偏移" + positionKey, 0);
            offsetY = wallpaperPrefs.getFloat("y偏移" + positionKey, 0);
            float scale = wallpaperPrefs.getFloat("缩放" + positionKey, 1);
            if (this.renderer != null) {
                this.renderer.drawer.offsetX = offsetX;
                this.renderer.drawer.offsetY = offsetY;
                this.renderer.drawer.scale = scale;
            }

        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
            // The decoder is dropped with the surface, and the next show rebuilds it through the
            // branch for a missing decoder.
            onSurfaceDestroyed(holder);
            releasePlayer();
        }

    }

}

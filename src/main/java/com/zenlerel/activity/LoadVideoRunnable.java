/*
 * Creates and starts an IjkMediaPlayer for one video path, running on the background thread that
 * the activity's loadVideo starts. The thread polls every 10 ms until RendererCallback sets
 * rendererReady, because the player's output Surface is built from the renderer's SurfaceTexture.
 * The player setup itself is then posted to the UI thread. Online previews play through the URL
 * that myapp.proxy gives for the path, and downloaded files play straight from disk. After
 * prepareAsync, the renderer receives the wallpaper's saved brightness, offsets, scale and
 * background color.
 */
package com.zenlerel.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Surface;

import com.zenlerel.myapp;

import java.io.IOException;

import app.ui2.ToastUtils;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class LoadVideoRunnable implements Runnable {
    private final VideoWallpaperInfoActivity activity;
    private final String path;

    public LoadVideoRunnable(VideoWallpaperInfoActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        // An interrupt is only logged and the loop keeps waiting, so this thread moves on only
        // once the renderer is ready.
        while (!activity.rendererReady) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Runnable createPlayer = new Runnable() {
            @Override
            public void run() {
                // Each run puts a new instance in activity.player. onPause and onDestroy release
                // the previous player and set the field to null.
                activity.player = new IjkMediaPlayer();
                activity.player.reset();
                try {
                    activity.player.setLooping(true);
                    activity.player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                    activity.player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                    activity.player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1);
                    activity.player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
                    activity.player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 131072);
                    // downloadState picks the source, and only the online state goes through the
                    // proxy.
                    if(activity.downloadState.equals("网络未下载")){
                        activity.player.setDataSource(myapp.proxy.getProxyUrl(path));
                    }else{
                        activity.player.setDataSource(path);
                    }
                    Surface surface = new Surface(activity.renderer.surfaceTexture);
                    activity.player.setSurface(surface);
                    // Volume is the global percentage from the shared file (default 0), scaled to
                    // 0..1. A stored 40 plays at 0.4 on both channels.
                    activity.player.setVolume(activity.getSharedPreferences("壁纸设置",Context.MODE_MULTI_PROCESS).getInt("音量",0) * 0.01f, activity.getSharedPreferences("壁纸设置",Context.MODE_MULTI_PROCESS).getInt("音量",0) * 0.01f);
                    // Listeners are attached before prepareAsync, so the prepared callback that
                    // starts playback is already in place when preparation ends.
                    activity.setupPlayerListeners();
                    activity.player.prepareAsync();
                    //设置参数
                    SharedPreferences wallpaperPrefs = activity.getSharedPreferences("壁纸设置"+activity.info.id,Context.MODE_MULTI_PROCESS);
                    activity.renderer.brightness = (wallpaperPrefs.getInt("亮度",100))*0.01f;
                    // Offsets and scale are keyed by aspectKey, so each screen aspect keeps its
                    // own placement. Missing keys give zero offsets and scale 1, and the default
                    // brightness of 100 gives 1.0.
                    activity.renderer.offsetX = (wallpaperPrefs.getFloat("x偏移"+activity.aspectKey,0));
                    activity.renderer.offsetY = (wallpaperPrefs.getFloat("y偏移"+activity.aspectKey,0));
                    activity.renderer.scale = (wallpaperPrefs.getFloat("缩放"+activity.aspectKey,1));
                    activity.renderer.setClearColor(wallpaperPrefs.getInt("背景颜色",-15066586));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A source that cannot be opened leaves no player, as onError does, and says so.
                    activity.player.release();
                    activity.player = null;
                    ToastUtils.showToast("视频加载失败");
                }
            }
        };
        activity.runOnUiThread(createPlayer);
    }
}

/*
 * Imports a video as a wallpaper on a background thread: it grabs the first frame as a cover,
 * checks that the video track has a duration and a decoder the device can create, and checks for
 * an audio track. It then copies everything into a new random-id folder under the app's files
 * directory as cover.webp, wallpaper.mp4 and info.json, and adds the id to the head of the shared
 * playlist. Each check that fails before the copy posts callback.onImportFailed on the UI thread
 * and returns; on success the imported-wallpaper list is refreshed and a toast is shown on the UI
 * thread.
 */
package com.zenlerel.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.zenlerel.activity.IndexActivity;
import com.zenlerel.myapp;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import u3.PlayItem;

import app.ui2.ToastUtils;

/**
 * 从视频文件导入壁纸：生成封面、复制视频、写入信息文件并加入播放列表
 * 失败时在UI线程通知回调
 */
public final class WallpaperImporter implements Runnable {
    /**
     * Supplies the activity used as the Context and for posting to the UI thread, and is passed to
     * findTrackByMime.
     */
    public final MediaTrackHelper importer;

    /**
     * Used both as a Uri string and as a plain file path, so it must work in both forms.
     */
    public final String videoPath;

    public final IndexActivity.ImportCallback callback;

    public WallpaperImporter(final MediaTrackHelper importer, final String path, final IndexActivity.ImportCallback callback) {
        this.importer = importer;
        this.videoPath = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 读取视频封面
        Bitmap result = null;
        try {
            final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(importer.activity, Uri.parse(videoPath));
            // Grabs the frame at or near time 0 µs; a null result is handled below as a failure.
            result = mediaMetadataRetriever.getFrameAtTime(0);
            mediaMetadataRetriever.release();
        } catch (final Exception e) {
            importer.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onImportFailed();
                }
            });
            return;
        }

        if(result == null) {
            importer.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onImportFailed();
                }
            });
            return;
        }

        // 解析媒体时长并创建解码器
        int videoIndex;
        MediaCodec decoder;
        // -1 stays only when no video track was found.
        int duration = -1;

        MediaExtractor videoExtractor = new MediaExtractor();

        try {
            videoExtractor.setDataSource(videoPath); // 设置播放源
        } catch (final IOException e) {
            videoExtractor.release();
            importer.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onImportFailed();
                }
            });
            return;
        }
        videoIndex = MediaTrackHelper.findTrackByMime(importer, videoExtractor, "video/");
        if (videoIndex >= 0) {
            final MediaFormat trackFormat = videoExtractor.getTrackFormat(videoIndex);
            // Microseconds to milliseconds, e.g. 15500000 becomes 15500.
            duration = (int) (trackFormat.getLong(MediaFormat.KEY_DURATION) / 1000);
            videoExtractor.selectTrack(videoIndex);
            try {
                // The decoder is only created to prove the device supports this MIME type; it is
                // released at once without being configured.
                decoder = MediaCodec.createDecoderByType(trackFormat.getString(MediaFormat.KEY_MIME));
            } catch (final IOException e) {
                videoExtractor.release();
                importer.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImportFailed();
                    }
                });
                return;
            } catch (final IllegalArgumentException e) {
                videoExtractor.release();
                importer.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImportFailed();
                    }
                });
                return;
            }
        } else {
            decoder = null;
        }
        if (decoder == null) {
            videoExtractor.release();
            importer.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onImportFailed();
                }
            });
            return;
        }

        decoder.release();

        if(duration == -1) {
            videoExtractor.release();
            importer.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onImportFailed();
                }
            });
            return;
        }

        // The same extractor is reused for the audio check; selecting the video track does not
        // change what getTrackFormat reports.
        boolean hasAudio = MediaTrackHelper.findTrackByMime(importer, videoExtractor, "audio/") >= 0;

        videoExtractor.release();

        // 复制视频到私有目录
        Random random = new Random();
        // Twelve random decimal digits; the id names both the folder and the playlist entry.
        String id = "";
        for(int i = 0; i < 12; i ++) {
            id += (random.nextInt(10));
        }
        File filesDir = new File(importer.activity.getFilesDir() + "/wallpaper_import/" + id + "/");
        if(!filesDir.exists()) {
            filesDir.mkdirs();
        }
        // Covers taller than 960 px go through ImageUtils.scaleDown before being saved as WebP.
        if(result.getHeight() > 960) {
            ImageUtils.saveWebp(ImageUtils.scaleDown(result), importer.activity.getFilesDir() + "/wallpaper_import/" + id + "/cover.webp");
        } else {
            ImageUtils.saveWebp(result, importer.activity.getFilesDir() + "/wallpaper_import/" + id + "/cover.webp");
        }
        ImageUtils.copyFile(videoPath, importer.activity.getFilesDir() + "/wallpaper_import/" + id + "/wallpaper.mp4");
        // 创建数据文件
        File video = new File(videoPath);
        String name = video.getName();
        if(name.contains(".")) {
            // Keeps the text before the first dot, e.g. "my.clip.mp4" gives "my".
            name = name.split("\\.")[0];
        }

        long importTime = System.currentTimeMillis();
        // Seconds as a float, e.g. 15500 ms gives 15.5; the size is in KiB, e.g. 2097152 bytes
        // gives 2048.
        float duration_show = duration * 1f / 1000;
        int size_show = (int) (video.length() / 1024);
        JSONObject videoInfo = new JSONObject();
        try {
            videoInfo.put("id", id);
            videoInfo.put("name", name);
            videoInfo.put("import_time", importTime);
            videoInfo.put("duration", duration_show);
            videoInfo.put("size", size_show);
            videoInfo.put("has_audio", hasAudio);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FileUtils.writeText(videoInfo.toString(), importer.activity.getFilesDir() + "/wallpaper_import/" + id + "/info.json");

        // 添加到播放列表
        PlayItem track = new PlayItem();
        track.id = id;
        PlaylistManager playManager = myapp.play_manager;
        // Runs only for a new id: every isPlaying flag is cleared, the item is put at index 0, and
        // currentIndex is raised by one so it still points at the same item as before.
        if (!playManager.indexById.containsKey(id)) {
            Iterator iterator = playManager.tracks.iterator();
            while (iterator.hasNext()) {
                ((PlayItem) iterator.next()).isPlaying = Boolean.FALSE;
            }
            playManager.tracks.add(0, track);
            playManager.currentIndex++;
            playManager.indexById = PlaylistManager.buildIndexMap(playManager.tracks);
            playManager.saveTracks(playManager.tracks);
            ((PlayItem) playManager.tracks.get(playManager.currentIndex)).isPlaying = Boolean.TRUE;
            // commit() returns false if the write fails, and in that case apply() is tried as a
            // fallback.
            if (!playManager.context.getSharedPreferences("播放列表", Context.MODE_MULTI_PROCESS).edit()
                    .putInt("当前播放", playManager.currentIndex).commit()) {
                playManager.context.getSharedPreferences("播放列表", Context.MODE_MULTI_PROCESS).edit()
                        .putInt("当前播放", playManager.currentIndex).apply();
            }
            playManager.broadcastUpdate();
            PlaylistManager.PlaylistListener changeListener = playManager.listener;
            if (changeListener != null) {
                changeListener.onChanged();
            }
        }

        importer.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.indexActivity.importedWallpaperList.refresh();
                ToastUtils.showToast("导入成功");
            }
        });
    }
}

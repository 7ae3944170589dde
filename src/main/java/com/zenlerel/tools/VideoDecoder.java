/*
 * Decodes one media source's video track with MediaCodec straight onto a Surface, pacing frames by
 * their presentation timestamps, and also prepares an audio decoder when the source has audio and
 * the volume is above zero. Set dataSource, surface and listener, then call prepareVideo to build
 * the extractors and codecs and set prepared; startPlayback then starts a decode thread, plus an
 * AudioFeedTask thread when audio is on. The public flags are shared between the caller and those
 * threads: the decode loop runs while playing is true and returns quietly once released is set,
 * and looping is cleared on every path where the audio thread is meant to stop. setVolume may tear
 * the whole pipeline down and rebuild it when audio has to be switched on during playback.
 */
package com.zenlerel.tools;

import android.annotation.SuppressLint;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 使用MediaCodec将视频解码输出到Surface，有音频且音量大于0时同时解码音频
 */
@SuppressLint("WrongConstant")
public final class VideoDecoder {
    /**
     * Defaults until prepareVideo reads the track format, which swaps width and height for 90° or
     * 270° rotation.
     */
    public int videoWidth = 1920;
    public int videoHeight = 1080;
    /**
     * Falls back to 22 when the format has no frame rate; it also sets the input dequeue timeout
     * of 1100000 / frameRate microseconds, so it must be non-zero.
     */
    public int frameRate = 22;
    /**
     * Range 0 to 100; the audio decoder is only created when this is above 0, and it is scaled to
     * 0..1 for AudioTrack.
     */
    public int volume = 0;
    /**
     * Set by startPlayback, cleared at end of stream and by setVolume; the decode loop keeps
     * running only while it is true.
     */
    public boolean playing = false;
    /**
     * Set by release() and cleared by startPlayback; the decode thread checks it between codec
     * calls and returns once it is set.
     */
    public boolean released = false;
    public boolean looping = false;
    /**
     * Result of prepareAudio: true when an audio track exists, even at volume 0 when no audio
     * codec is created.
     */
    public boolean hasAudio = false;

    public String dataSource; // 视频源

    public MediaExtractor videoExtractor, audioExtractor; // 视频音频提取器
    public MediaCodec videoCodec, audioCodec; // 视频音频解码器

    public Surface surface;
    public AudioTrack audioTrack; // 音频播放组件
    public MediaCodec.BufferInfo
            bufferInfo, audioBufferInfo; // 视频音频资源描述

    /**
     * Wall-clock time that maps to presentation time 0, anchored when the first frame is rendered.
     */
    public long startTimeMs = 0; //播放开始时间戳
    /**
     * Track duration converted from microseconds, e.g. 30000000 µs gives 30000 ms.
     */
    public long durationMs; //视频总时长

    /**
     * While true the decode loop does not sleep before rendering, so the first frame shows at once
     * and anchors startTimeMs.
     */
    public boolean firstFrame = true;
    /**
     * Both are set together when the extractor runs out of samples; once inputEnded is set no more
     * input is queued.
     */
    public boolean inputEnded = false, outputEnded = false;

    /**
     * Goes up on each codec failure and down on each frame rendered; once it passes 10 the loop
     * reports code 555 and stops.
     */
    public int errorCount = 0;

    public boolean prepared = false;

    public FinishListener finishListener;

    /**
     * Kept so setVolume can join the old decode thread before rebuilding the codecs.
     */
    public Thread decodeThread; // 视频解码线程

    public StatusListener listener;

    public interface FinishListener {
        void onFinish();
    }
    public interface StatusListener {
        void onError(int code, String msg);
    }


    /**
     * 查找MIME类型以指定前缀开头的轨道
     * @return int 轨道索引，未找到时返回-1
     */
    public static int findTrackIndex(final MediaExtractor extractor, final String mimePrefix) {
        // Returns the first track whose MIME starts with the prefix, e.g. "video/avc" matches
        // "video/", and -1 when none does.
        for (int index = 0; index < extractor.getTrackCount(); index++) {
            final MediaFormat format = extractor.getTrackFormat(index);
            final String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith(mimePrefix)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 初始化音频轨道
     * 如果配置MediaCode解码器失败不会抛出异常，返回false
     * @return boolean 是否有音频轨道且成功配置解码器
     */
    public boolean prepareAudio() {
        try {
            // A second extractor, separate from the video one, so audio samples can be read
            // without moving the video read position.
            audioExtractor = new MediaExtractor(); // 初始化音频提取器
            try {
                audioExtractor.setDataSource(dataSource); // 设置播放源
            } catch (IOException e) {
                return false;
            }

            final int audioIndex = findTrackIndex(audioExtractor, "audio/");
            if (audioIndex < 0) return false;

            // At volume 0 the track is neither selected nor decoded, yet true is still returned;
            // setVolume reads hasAudio with a null audioCodec as the sign that a rebuild is
            // needed.
            if (volume > 0) {
                final MediaFormat trackFormat = audioExtractor.getTrackFormat(audioIndex);
                audioExtractor.selectTrack(audioIndex);
                try {
                    audioCodec = MediaCodec.createDecoderByType(trackFormat.getString(MediaFormat.KEY_MIME));
                    // Configured without a Surface, so decoded audio stays in the codec's output
                    // buffers.
                    audioCodec.configure(trackFormat, null, null, 0);
                }  catch (IOException | IllegalArgumentException e) {
                    return false;
                }
                if (audioCodec == null) {
                    return false;
                }
                audioCodec.start();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 释放音频资源
     */
    public void releaseAudio() {
        // Frees only the audio side, for setVolume dropping to 0; each codec is stopped before it
        // is released, and each field is nulled so a second call does nothing.
        if(audioExtractor != null) {
            audioExtractor.release();
            audioExtractor = null;
        }
        if(audioCodec != null) {
            audioCodec.stop();
            audioCodec.release();
            audioCodec = null;
        }
        if(audioTrack != null) {
            // stop() throws IllegalStateException on a track that was never started; it is ignored
            // so release() still runs.
            try {
                audioTrack.stop();
            } catch (Exception ignored) {
            }
            audioTrack.release();
            audioTrack = null;
        }
    }

    /**
     * 初始化视频轨道
     * 如果播放源不支持或解码器配置失败则触发错误回调
     * 音频解码器配置失败不会影响返回值
     * @return boolean 是否成功配置解码器
     */
    public boolean prepareVideo() {
        // Cleared so that a later startPlayback is not skipped by its playing check.
        playing = false;

        videoExtractor = new MediaExtractor(); // 初始化视频提取器
        try {
            videoExtractor.setDataSource(dataSource); // 设置播放源
        } catch (IOException e) {
            // Error codes: 0 for a source that can't be opened, -1 when the codec can't be created
            // or configured, 1 when there is no codec at all; listener must be non-null.
            listener.onError(0, "本软件仅支持视频:0");
            return false;
        }

        final int videoIndex = findTrackIndex(videoExtractor, "video/");
        if (videoIndex >= 0) {
            final MediaFormat trackFormat = videoExtractor.getTrackFormat(videoIndex);
            // 获取媒体尺寸和时长
            try {
                // A missing KEY_ROTATION makes getInteger throw, and the catch falls back to
                // unrotated sizes; e.g. a 1920x1080 track with rotation 90 gives width 1080 and
                // height 1920.
                if(trackFormat.getInteger(MediaFormat.KEY_ROTATION) == 90 || trackFormat.getInteger(MediaFormat.KEY_ROTATION) == 270) {
                    videoHeight = trackFormat.getInteger(MediaFormat.KEY_WIDTH);
                    videoWidth = trackFormat.getInteger(MediaFormat.KEY_HEIGHT);
                } else {
                    videoWidth = trackFormat.getInteger(MediaFormat.KEY_WIDTH);
                    videoHeight = trackFormat.getInteger(MediaFormat.KEY_HEIGHT);
                }
            } catch (Exception e2) {
                videoWidth = trackFormat.getInteger(MediaFormat.KEY_WIDTH);
                videoHeight = trackFormat.getInteger(MediaFormat.KEY_HEIGHT);
            }
            try {
                frameRate = trackFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
            } catch (Exception e2) {
                frameRate = 22;
            }
            // KEY_DURATION is in microseconds; dividing by 1000 gives milliseconds.
            durationMs = trackFormat.getLong(MediaFormat.KEY_DURATION) / 1000;
            videoExtractor.selectTrack(videoIndex);
            try {
                videoCodec = MediaCodec.createDecoderByType(trackFormat.getString(MediaFormat.KEY_MIME));
                // Configuring with the Surface lets releaseOutputBuffer(index, true) render frames
                // directly without copying.
                videoCodec.configure(trackFormat, surface, null, 0);

            } catch (IOException e) {
                listener.onError(-1, "本设备不支持该视频:-1");
                return false;
            } catch (IllegalArgumentException e) {
                listener.onError(-1, "本设备不支持该视频:-1");
                return false;
            }
        }

        // Reached when no video track was found: videoCodec is left as it was, which is null after
        // release().
        if (videoCodec == null) {
            listener.onError(1, "本设备不支持该视频:1");
            return false;
        }

        videoCodec.start();

        // An audio failure only clears hasAudio; it does not fail video preparation.
        hasAudio = prepareAudio();

        prepared = true;

        return true;
    }

    /**
     * 释放所有资源
     */
    public void release() {
        // Set before anything is freed so the decode thread's released checks make it return; a
        // step that still reaches a nulled field throws NullPointerException, which ends the loop.
        released = true;
        if (videoExtractor != null) {
            videoExtractor.release();
            videoExtractor = null; // 释放媒体提取器
        }
        if(videoCodec != null) {
            videoCodec.stop();
            videoCodec.release(); // 释放媒体解码器
            videoCodec = null;
        }
        if(audioExtractor != null) {
            audioExtractor.release();
            audioExtractor = null;
        }
        if(audioCodec != null) {
            audioCodec.stop();
            audioCodec.release();
            audioCodec = null;
        }
        if(audioTrack != null) {
            try {
                audioTrack.stop();
            } catch (Exception ignored) {
            }
            audioTrack.release();
            audioTrack = null;
        }
    }

    /**
     * 设置音量
     * @param v 音量，范围0-100
     */
    public final void setVolume(final int v) {
        // Locking on this serializes volume changes, including the full rebuild below.
        synchronized (this) {
            volume = v;
            // 检测是否有音频轨道
            if(hasAudio) {
                // 检测是否现在需要播放音频
                if(v > 0) {
                    // 需要播放音频，是否已经存在解码器
                    if(audioCodec == null) {
                        // 编码器不存在，重新加载视频
                        looping = false;
                        // Clearing playing ends the decode loop's condition so the join below can
                        // finish.
                        playing = false;

                        release();
                        // 等待旧的解码线程结束
                        try {
                            // Waits for the old decode thread before prepareVideo replaces
                            // videoCodec; the audio thread is not joined here.
                            if(decodeThread != null) decodeThread.join();
                        } catch (InterruptedException ignored) {
                        }
                        prepareVideo();

                        startPlayback();

                        SystemClock.sleep(100);
                    } else {
                        if(audioTrack != null) {
                            // Scales 0..100 to a gain, e.g. 50 gives 0.5 on both channels.
                            audioTrack.setStereoVolume(v * 1f / 100, v * 1f / 100);
                        }
                    }
                } else {
                    // 不需要播放音频，是否还存在解码器
                    if(audioCodec != null) {
                        // 关闭音频解码线程
                        looping = false;
                        // After looping is cleared, the audio task has 100 ms to see it before its
                        // codec and track are released.
                        SystemClock.sleep(100);

                        // 关闭音频解码器
                        releaseAudio();
                    }
                }
            }
        }
    }

    /**
     * 开始媒体播放
     */
    public void startPlayback() {
        // Does nothing if already playing or not prepared, so repeat calls don't start extra
        // threads.
        if (playing) {
            return;
        }

        if(!prepared) {
            return;
        }

        playing = true;

        // Cleared so a decoder prepared again after release() can run.
        released = false;

        errorCount = 0;

        // The audio thread starts only when audio was prepared and the volume is still above zero.
        if(hasAudio && volume > 0) {
            looping = true;
            new Thread(new AudioFeedTask(this)).start(); // 开启线程循环解码声音数据
        }

        (decodeThread = new Thread(new Runnable() { // 开启线程执行循环
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                // Reset on every run so each playback anchors its clock on its own first frame.
                firstFrame = true;
                inputEnded = false;
                bufferInfo = new MediaCodec.BufferInfo();
                // The label lets the render error path inside the switch leave the whole loop and
                // not just the switch.
                decode:
                while (!Thread.interrupted() && playing) {
                    try {
                        // 填充数据
                        if(!inputEnded) {
                            if(released) {
                                return;
                            }
                            int inputIndex = -1;
                            try {
                                // Timeout in microseconds of about 1.1 frame periods, e.g. at 22
                                // fps 1100000 / 22 = 50000 µs.
                                inputIndex = videoCodec.dequeueInputBuffer(1100000 / frameRate);
                            } catch (IllegalStateException e1) {
                                errorCount++;
                                if(!released) {
                                    listener.onError(2, "数据填充错误");
                                    if(errorCount > 10) {
                                        listener.onError(555, "累计错误过多");
                                        break;
                                    }
                                }
                            }
                            // A timeout (-1), or the -1 left by an exception above, counts as
                            // error 3, so one failed dequeue reports both 2 and 3 and adds two to
                            // errorCount.
                            if (inputIndex >= 0) {
                                // released is checked again around each call because release() on
                                // another thread may free the codec or extractor at any point.
                                if(released) {
                                    return;
                                }
                                final ByteBuffer buffer = videoCodec.getInputBuffer(inputIndex); // 获取空缓存
                                if(released) {
                                    return;
                                }
                                final int sampleSize = videoExtractor.readSampleData(buffer, 0); // 读取采样
                                final int flags = videoExtractor.getSampleFlags();
                                if(released) {
                                    return;
                                }
                                // A negative size means there are no samples left: an empty buffer
                                // flagged END_OF_STREAM is queued so the codec drains its
                                // remaining frames and marks the last output with that flag.
                                if (sampleSize < 0) { // 没有更多采样
                                    inputEnded = true;
                                    outputEnded = true;
                                    videoCodec.queueInputBuffer(inputIndex, 0, 0, 0,
                                            MediaCodec.BUFFER_FLAG_END_OF_STREAM); // 通知结束
                                } else {
                                    videoCodec.queueInputBuffer(inputIndex, 0, sampleSize,
                                            videoExtractor.getSampleTime(), flags); // 通知数据
                                    // Advancing only after queueing means the next pass reads the
                                    // following sample.
                                    videoExtractor.advance();
                                }
                            } else {
                                errorCount++;
                                if(!released) {
                                    listener.onError(3, "数据填充失败-1");
                                    if(errorCount > 10) {
                                        listener.onError(555, "累计错误过多");
                                        break;
                                    }
                                }
                            }
                        }

                        if(released) {
                            return;
                        }

                        // 获取解码后数据
                        int outputIndex = -10;
                        try {
                            // Timeout 0 polls without blocking; pacing comes from the input
                            // timeout and the sleep below.
                            outputIndex = videoCodec.dequeueOutputBuffer(bufferInfo, 0);
                        } catch (IllegalStateException e2) {
                            errorCount++;
                            if(!released) {
                                listener.onError(4, "数据解码错误");
                                if(errorCount > 10) {
                                    listener.onError(555, "累计错误过多");
                                    break;
                                }
                            }
                        }
                        // These status codes carry no frame, so nothing is rendered and control
                        // goes on to the end-of-stream check.
                        switch (outputIndex) {
                            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                            case MediaCodec.INFO_TRY_AGAIN_LATER:
                                break;

                            default: {
                                if(!released) {
                                    // 同步时间
                                    final long now = System.currentTimeMillis();
                                    // A frame is due at pts/1000 ms after startTimeMs; e.g.
                                    // startTimeMs 10000, now 10400, pts 500000 µs gives a sleep of
                                    // 100 ms, and late frames are rendered at once.
                                    if (now - startTimeMs <= bufferInfo.presentationTimeUs / 1000 && !firstFrame) {
                                        try {
                                            Thread.sleep(bufferInfo.presentationTimeUs / 1000 - (now - startTimeMs));
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if(!released) {
                                        // 通知输出
                                        try {
                                            // true renders the buffer to the Surface; each success
                                            // takes one off errorCount so rare errors don't build
                                            // up.
                                            videoCodec.releaseOutputBuffer(outputIndex, true);
                                            if(errorCount > 0) {
                                                errorCount--;
                                            }
                                            // 设置初始化时间
                                            if (firstFrame) {
                                                // Anchors the clock so the first frame's pts maps to
                                                // now, e.g. pts 2000000 µs at now 50000 gives
                                                // startTimeMs 48000.
                                                if (bufferInfo.presentationTimeUs > 0) {
                                                    startTimeMs = System.currentTimeMillis() - (bufferInfo.presentationTimeUs / 1000);
                                                } else {
                                                    startTimeMs = System.currentTimeMillis();
                                                }

                                                firstFrame = false;
                                            }
                                        } catch (IllegalStateException e3) {
                                            errorCount++;
                                            if(!released) {
                                                listener.onError(5, "数据显示错误");
                                                if(errorCount > 10) {
                                                    listener.onError(555, "累计错误过多");
                                                    break decode;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // 检测播放结束
                        if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                            looping = false;
                            playing = false;
                            videoCodec.flush();
                            if(finishListener != null) {
                                finishListener.onFinish();
                            }
                            break;
                        }
                    } catch (NullPointerException ignored) {
                        break;
                    } catch (IllegalStateException e4) {
                        errorCount++;
                        if(!released) {
                            listener.onError(10086, "未知错误");
                            if(errorCount > 10) {
                                listener.onError(555, "累计错误过多");
                                break;
                            }
                        }
                    }
                }
            }
        })).start();
    }
}

package com.zenlerel.tools;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Decodes the decoder's audio track and plays it through an AudioTrack at the decoder's volume,
 * while the decoder is looping. AudioTrack.write blocks, which paces the loop.
 */
public final class AudioFeedTask implements Runnable {
    public final VideoDecoder decoder;

    public AudioFeedTask(VideoDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public void run() {
        VideoDecoder d = decoder;
        try {
            MediaFormat format = d.audioExtractor.getTrackFormat(VideoDecoder.findTrackIndex(d.audioExtractor, "audio/"));
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channelConfig = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            d.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            d.audioTrack.setStereoVolume(d.volume / 100f, d.volume / 100f);
            d.audioTrack.play();
            d.audioBufferInfo = new MediaCodec.BufferInfo();
            boolean inputEnded = false;
            while (d.looping && !d.released) {
                if (!inputEnded) {
                    int inputIndex = d.audioCodec.dequeueInputBuffer(10000);
                    if (inputIndex >= 0) {
                        int sampleSize = d.audioExtractor.readSampleData(d.audioCodec.getInputBuffer(inputIndex), 0);
                        if (sampleSize < 0) {
                            inputEnded = true;
                            d.audioCodec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        } else {
                            d.audioCodec.queueInputBuffer(inputIndex, 0, sampleSize, d.audioExtractor.getSampleTime(), 0);
                            d.audioExtractor.advance();
                        }
                    }
                }
                int outputIndex = d.audioCodec.dequeueOutputBuffer(d.audioBufferInfo, 10000);
                if (outputIndex >= 0) {
                    ByteBuffer output = d.audioCodec.getOutputBuffer(outputIndex);
                    byte[] pcm = new byte[d.audioBufferInfo.size];
                    output.get(pcm);
                    d.audioTrack.write(pcm, 0, pcm.length);
                    d.audioCodec.releaseOutputBuffer(outputIndex, false);
                    if ((d.audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } catch (IllegalStateException | NullPointerException ignored) {
            // The decoder released its audio while this thread was feeding it.
        }
    }
}

/*
 * Runs on its own thread, feeding the decoder's audio extractor into its audio codec and writing
 * the decoded PCM to a new AudioTrack. It stops when looping ends, the decoder is released or the
 * codec reports end of stream. It shares state with the decoder: it stores audioTrack and
 * audioBufferInfo there, reads volume once at the start, and checks looping and released on every
 * pass.
 */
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
        try {
            // The track that findTrackIndex picks for the audio/ prefix gives the sample rate and
            // channel count that size the AudioTrack.
            MediaFormat format = decoder.audioExtractor.getTrackFormat(VideoDecoder.findTrackIndex(decoder.audioExtractor, "audio/"));
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            // Only a channel count of 1 maps to mono; any other count plays as stereo.
            int channelConfig = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            // The platform's minimum buffer for 16-bit PCM at this rate and layout. Because the
            // buffer is small, the blocking write soon waits, and that wait sets the loop's pace.
            int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            decoder.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            // volume is divided by 100, so a volume of 50 gives a gain of 0.5 on both channels.
            decoder.audioTrack.setStereoVolume(decoder.volume / 100f, decoder.volume / 100f);
            decoder.audioTrack.play();
            decoder.audioBufferInfo = new MediaCodec.BufferInfo();
            boolean inputEnded = false;
            while (decoder.looping && !decoder.released) {
                if (!inputEnded) {
                    // The 10000 microsecond timeout waits at most 10 ms for a free input buffer,
                    // so the loop rechecks looping and released even when the codec is busy.
                    int inputIndex = decoder.audioCodec.dequeueInputBuffer(10000);
                    if (inputIndex >= 0) {
                        int sampleSize = decoder.audioExtractor.readSampleData(decoder.audioCodec.getInputBuffer(inputIndex), 0);
                        // A negative size means the extractor has no samples left. An empty buffer
                        // flagged END_OF_STREAM tells the codec no more input follows, and
                        // inputEnded stops further reads.
                        if (sampleSize < 0) {
                            inputEnded = true;
                            decoder.audioCodec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        } else {
                            decoder.audioCodec.queueInputBuffer(inputIndex, 0, sampleSize, decoder.audioExtractor.getSampleTime(), 0);
                            // advance() moves to the next sample only after this one is queued
                            // with its presentation time.
                            decoder.audioExtractor.advance();
                        }
                    }
                }
                int outputIndex = decoder.audioCodec.dequeueOutputBuffer(decoder.audioBufferInfo, 10000);
                if (outputIndex >= 0) {
                    ByteBuffer output = decoder.audioCodec.getOutputBuffer(outputIndex);
                    // A fresh array the size of this output is filled from the buffer's current
                    // position.
                    byte[] pcm = new byte[decoder.audioBufferInfo.size];
                    output.get(pcm);
                    decoder.audioTrack.write(pcm, 0, pcm.length);
                    // The buffer goes back to the codec only after its bytes are copied and
                    // written; false because nothing renders to a surface.
                    decoder.audioCodec.releaseOutputBuffer(outputIndex, false);
                    // The end-of-stream flag arrives with the last decoded output, so the loop
                    // ends after the whole track has been written.
                    if ((decoder.audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } catch (IllegalStateException | NullPointerException ignored) {
            // The decoder released its audio while this thread was feeding it.
        }
    }
}

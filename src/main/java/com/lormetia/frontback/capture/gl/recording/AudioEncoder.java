/*
 * Records the microphone and encodes it to AAC-LC for the session's muxer, on its own encoder
 * thread. onStart opens a 44.1 kHz mono 16-bit PCM AudioRecord and starts the codec. encodeLoop
 * then alternates between feeding recorded PCM in and draining encoded buffers out, and onStop
 * releases both. When the codec reports its output format, the format is kept and the session is
 * asked to start the muxer. Encoded samples are dropped until setTrackIndex opens the gate.
 * requestStop makes the next input buffer carry end-of-stream, and the loop returns once that flag
 * comes out of the codec.
 */
package com.lormetia.frontback.capture.gl.recording;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;

/**
 * Records the microphone while a video is captured and encodes it to AAC for the session's muxer.
 * Samples are written only once the muxer track is set.
 */
class AudioEncoder extends EncoderThread {
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 96000;

    private final MediaMuxer muxer;
    private final Object lock = new Object();
    private MediaCodec encoder;
    private AudioRecord audioRecord;
    private MediaFormat outputFormat;
    private volatile boolean running = true;
    private boolean muxerReady;
    private int trackIndex = -1;

    AudioEncoder(MuxerSession session, MediaMuxer muxer) {
        super("RecordingAudioThread", session);
        this.muxer = muxer;
    }

    @Override
    protected void onStart() {
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is the larger of the platform minimum and 4096 bytes, doubled; for example, a
        // minimum of 3584 gives 8192 bytes.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096) * 2);
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        try {
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        } catch (java.io.IOException e) {
            // onStart cannot throw checked exceptions; the unchecked wrapper reaches
            // EncoderThread.run, which reports it to the session and still runs onStop.
            throw new RuntimeException(e);
        }
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
        audioRecord.startRecording();
    }

    @Override
    protected void encodeLoop() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long startNanos = System.nanoTime();
        boolean inputDone = false;
        while (true) {
            if (!inputDone) {
                // Waits at most 10 ms for a free input buffer, so draining output still happens
                // when none is free.
                int inputIndex = encoder.dequeueInputBuffer(10_000);
                if (inputIndex >= 0) {
                    ByteBuffer input = encoder.getInputBuffer(inputIndex);
                    input.clear();
                    // A negative read (an error code) is clamped to zero below, which queues an
                    // empty buffer instead of failing.
                    int read = audioRecord.read(input, input.remaining());
                    // Timestamps are microseconds since the loop began; a read finishing 1.5 ms in
                    // gets 1500.
                    long ptsUs = (System.nanoTime() - startNanos) / 1000;
                    // running is checked after the read, so the samples just read travel with the
                    // end-of-stream flag.
                    if (!running) {
                        encoder.queueInputBuffer(inputIndex, 0, Math.max(read, 0), ptsUs,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        encoder.queueInputBuffer(inputIndex, 0, Math.max(read, 0), ptsUs, 0);
                    }
                }
            }
            // Drains at most one output buffer per pass; other negative statuses, such as a
            // timeout, just start the next pass.
            int status = encoder.dequeueOutputBuffer(info, 10_000);
            if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                outputFormat = encoder.getOutputFormat();
                startMuxerTrack();
            } else if (status >= 0) {
                ByteBuffer encoded = encoder.getOutputBuffer(status);
                // Codec config buffers and empty buffers are never written as samples.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size != 0) {
                    // Shares the lock with setTrackIndex, so trackIndex and muxerReady are read
                    // together.
                    synchronized (lock) {
                        if (muxerReady) {
                            muxer.writeSampleData(trackIndex, encoded, info);
                        }
                    }
                }
                // Each output buffer goes back to the codec whether or not it was written.
                encoder.releaseOutputBuffer(status, false);
                // Returns only after the end-of-stream buffer has come out, so onStop runs after
                // the last sample.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    @Override
    protected void onStop() {
        try {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } finally {
                    audioRecord.release();
                }
            }
        } catch (Throwable ignored) {
        }
        try {
            if (encoder != null) {
                encoder.stop();
                encoder.release();
            }
        } catch (Throwable ignored) {
        }
    }

    /** No more samples are recorded; the stream ends on the next buffer. */
    void requestStop() {
        // volatile, so the encoder thread sees this on its next input buffer.
        running = false;
    }

    MediaFormat getOutputFormat() {
        return outputFormat;
    }

    void setTrackIndex(int trackIndex) {
        // From here on, encoded samples are written to this muxer track instead of being dropped.
        synchronized (lock) {
            this.trackIndex = trackIndex;
            this.muxerReady = true;
        }
    }
}

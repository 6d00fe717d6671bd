/*
 * Encodes rendered frames to H.264 and writes them to a shared MediaMuxer. A producer hands over
 * one texture at a time with queueFrame, which blocks until encodeLoop has drawn it onto the
 * encoder's input surface. encodeLoop then drains encoded output and stamps each sample with the
 * time recorded for its frame. Samples are written only after setTrackIndex marks the muxer ready.
 * requestStop makes the loop signal end of stream and drain until the encoder reports it. State
 * shared between the producer and the encoding loop is guarded by lock.
 */
package com.lormetia.frontback.capture.gl.recording;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.SparseLongArray;

import com.lormetia.frontback.capture.gl.FilterChain;
import com.lormetia.frontback.capture.gl.hosts.ColorFilterHost;
import com.lormetia.frontback.capture.gl.texture.Texture;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLContext;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class VideoRecordingThread extends EncoderThread {

    private final MediaCodec encoder;
    private final MediaMuxer muxer;
    private final InputSurface inputSurface;

    private final Object lock = new Object();

    /**
     * Set by setTrackIndex. Until then, encoded samples are consumed but not written.
     */
    private boolean muxerReady = false;
    /**
     * Cleared by requestStop. queueFrame drops frames once it is false, and encodeLoop then ends
     * the input stream.
     */
    private boolean running = true;
    private int trackIndex = -1;
    private MediaFormat outputFormat;

    private Texture pendingFrame;
    /**
     * Timing state for queueFrame. baseTimeUs is the wall-clock start of the current run of
     * frames, and lastFrameTime is the source timestamp at that start. frameTimeUs is the
     * presentation time handed over with pendingFrame.
     */
    private long baseTimeUs = -1;
    private long frameTimeUs;
    private long lastFrameTime = -1;
    private long previousTimestamp = -1;

    VideoRecordingThread(MuxerSession parentSession, MediaMuxer muxer, EGLContext sharedContext, int width, int height) throws IOException {
        super("RecordingVideoThread", parentSession);
        this.muxer = muxer;

        final MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 5_000_000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);

        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // COLOR_FormatSurface means frames arrive through the Surface from createInputSurface,
        // which MediaCodec allows only after configure and before start, done in onStart.
        inputSurface = new InputSurface(sharedContext, encoder.createInputSurface());
    }

    @Override
    protected void onStart() {
        encoder.start();
    }

    @Override
    public void encodeLoop() {
        if (!running) {
            return;
        }

        // The encoder surface's EGL context must be current on this thread before any GL call
        // below.
        inputSurface.makeCurrent();

        final ColorFilterHost filterHost = new ColorFilterHost();
        filterHost.start();
        // Coordinate buffers are direct and in native byte order, 4 bytes per float, as GL needs
        // for client-side arrays.
        final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(FilterChain.CUBE_VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(FilterChain.CUBE_VERTICES).position(0);
        final FloatBuffer textureBuffer = ByteBuffer.allocateDirect(FilterChain.TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.clear();
        textureBuffer.put(FilterChain.TEXTURE_COORDS).position(0);

        // Maps each drawn frame's sequence number to its presentation time. The nth non-empty
        // output sample takes the nth entry, or the current time if that entry is absent.
        final SparseLongArray timestamps = new SparseLongArray();

        int frameNumber = 0;
        int writtenFrameNumber = 0;

        boolean drainEncoder = false;
        boolean endOfStream = false;

        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
        final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        // Each pass draws at most one pending frame, then waits up to 100 ms for output, so input
        // and output interleave in this one loop.
        while (!drainEncoder) {
            if (!endOfStream) {
                synchronized (lock) {
                    if (pendingFrame != null) {
                        timestamps.put(frameNumber++, frameTimeUs);
                        filterHost.render(pendingFrame, vertexBuffer, textureBuffer);
                        inputSurface.swapBuffers();
                        pendingFrame = null;
                    } else if (!running) {
                        // A stop ends the input only when no frame is pending, so a frame already
                        // queued is still encoded.
                        encoder.signalEndOfInputStream();
                        endOfStream = true;
                    }
                    // Wakes a producer blocked in queueFrame. Its frame has been drawn by now, or
                    // no frame was waiting.
                    lock.notify();
                }
            }

            final int status = encoder.dequeueOutputBuffer(bufferInfo, 100_000); // in microseconds
            if (status != MediaCodec.INFO_TRY_AGAIN_LATER) {
                switch (status) {
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        // Output buffer indices refer to the array fetched last, so the array must
                        // be refreshed when the encoder replaces it.
                        encoderOutputBuffers = encoder.getOutputBuffers();
                        break;
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        // A muxer track keeps one format, so a second format change is treated as
                        // fatal.
                        if (this.trackIndex >= 0) {
                            throw new RuntimeException("video encoder changed its output format again?");
                        }
                        this.outputFormat = encoder.getOutputFormat();
                        startMuxerTrack();
                        break;
                    default:
                        final ByteBuffer encodedData = encoderOutputBuffers[status];

                        // Codec-config buffers are returned without being muxed, because
                        // MediaMuxer reads that data from the track's output format.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            encodedData.clear();
                            encoder.releaseOutputBuffer(status, false);
                        } else {
                            synchronized (lock) {
                                if (bufferInfo.size != 0) {
                                    // Example: if frames 0 to 2 were recorded at base, base+33,333
                                    // and base+66,666 µs, the third non-empty sample gets
                                    // base+66,666.
                                    bufferInfo.presentationTimeUs = timestamps.get(writtenFrameNumber++, System.nanoTime() / 1000);
                                    // Samples arriving before the track is set are dropped, but
                                    // the counter has already advanced, so later samples keep
                                    // their pairing.
                                    if (muxerReady) {
                                        muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
                                    }
                                }
                            }

                            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                drainEncoder = true;
                            }

                            encodedData.clear();
                            encoder.releaseOutputBuffer(status, false);
                        }
                        break;
                }
            }

            synchronized (lock) {
                // If stopped before any track was set, nothing could be written, so the loop exits
                // without waiting for end of stream.
                if (!running && !muxerReady) {
                    return;
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // Releases a producer that may still be blocked in queueFrame before the encoder is torn
        // down.
        synchronized (lock) {
            lock.notify();
        }

        // Each teardown step is wrapped on its own, so a failure in stop does not skip releasing
        // the encoder or the surface.
        try {
            encoder.stop();
        } catch (Throwable ignored) {
        }

        try {
            encoder.release();
        } catch (Throwable ignored) {
        }

        try {
            inputSurface.release();
        } catch (Throwable ignored) {
        }
    }

    void queueFrame(Texture texture, long timestamp) {
        synchronized (lock) {

            if (!running) {
                return; // drop frames if not running
            }

            pendingFrame = texture;

            // diff is previous minus current, so it is negative when time moves forward. The base
            // restarts on the first frame, when time goes backwards, or when the gap exceeds 1 s.
            // Example: a first frame at T gives frameTimeUs = base, and a frame at T + 33,333,333
            // ns gives base + 33,333 µs.
            final long diff = previousTimestamp - timestamp;
            if (lastFrameTime < 0 || diff < -1_000_000_000L /* 1s */ || diff > 0L /* went backwards */) {
                baseTimeUs = System.nanoTime() / 1000;
                lastFrameTime = timestamp;
            }
            frameTimeUs = baseTimeUs + (timestamp - lastFrameTime) / 1000;
            previousTimestamp = timestamp;

            // block until the encoder thread has drawn the frame
            try {
                // Waits for encodeLoop's notify after drawing, or for onStop. An interrupt is only
                // logged, and the frame may then still be pending.
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    void requestStop() {
        synchronized (lock) {
            // Only clears the flag. encodeLoop sees it on a later pass and ends the input stream
            // once no frame is pending.
            running = false;
        }
    }

    MediaFormat getOutputFormat() {
        return outputFormat;
    }

    /**
     * Called once the muxer track exists. From then on, encoded samples are written.
     */
    void setTrackIndex(int trackIndex) {
        synchronized (lock) {
            this.trackIndex = trackIndex;
            this.muxerReady = true;
        }
    }
}

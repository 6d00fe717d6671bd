package com.lormetia.frontback.capture.gl.recording;

import android.annotation.TargetApi;
import android.media.MediaMuxer;
import android.os.Build;

import com.lormetia.frontback.capture.gl.texture.Texture;
import com.lormetia.frontback.capture.views.CameraPreview;
import com.lormetia.frontback.common.utils.ThrowableReporter;

import java.io.File;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Encapsulates the audio and video encoders, and the file muxer that puts the output from encoder into a video.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class MuxerSession  {

    private final AudioEncoder audioEncoder;
    private final VideoRecordingThread videoEncoder;
    private final MediaMuxer muxer;
    private final File file;
    private boolean muxerStarted = false;
    /**
     * Static, so one lock is shared by every session. finish() waits on it and releaseMuxer()
     * notifies it once the file has been written.
     */
    private final static Object lock = new Object();
    private final CameraPreview.PreviewCallback callback;
    private boolean failed;
    /**
     * Starts as true. stop() passes on whatever value was last stored here, so a session that was
     * finished with false stays unsuccessful.
     */
    private boolean success = true;

    /**
     * @param callback    Handler of recording callbacks
     * @param file        Output file
     * @param eglContext  Egl context to use for video processing
     * @param videoWidth  Video output width
     * @param videoHeight Video output height
     * @throws IOException When MediaMuxer raises it
     */
    MuxerSession(CameraPreview.PreviewCallback callback, File file, EGLContext eglContext, int videoWidth, int videoHeight) throws IOException {
        this.file = file;
        this.callback = callback;
        // The output file is opened here, so an IOException leaves the session unbuilt. The
        // encoders below are never created in that case.
        muxer = new MediaMuxer(this.file.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // Both encoders share the same muxer and call back into this session for muxer start,
        // errors and completion.
        try {
            videoEncoder = new VideoRecordingThread(this, muxer, eglContext, videoWidth, videoHeight);
            audioEncoder = new AudioEncoder(this, muxer);
        } catch (IOException e) {
            muxer.release();
            throw e;
        }
    }

    void start() {
        videoEncoder.start();
        audioEncoder.start();
    }

    /**
     * Queues frame texture for the video encoder that will copy it to a GL surface.
     *
     * @param texture       Texture to copy
     * @param timestampNano Timestamp associated with the texture in nanoseconds
     */
    void feedFrame(Texture texture, long timestampNano) {
        videoEncoder.queueFrame(texture, timestampNano);
    }

    void stop() {
        finish(success);
    }

    /**
     * Requests both audio and video processing threads to stop and waits up to one second for them to finish.
     */
    void finish(boolean success) {
        // Stored before the stop requests, so tryFinish() sees the final outcome when it decides
        // whether to keep or delete the file.
        this.success = success;
        audioEncoder.requestStop();
        videoEncoder.requestStop();
        synchronized (lock) {
            // If both encoders are already finished, the wait is skipped. Otherwise the wait ends
            // after 1000 ms even if they are still running, and the method returns anyway.
            if (!videoEncoder.isFinished() || !audioEncoder.isFinished()) {
                try {
                    //blocks this thread until all encoder threads are finished
                    //the timeout prevent the executing thread from waiting indefinitely
                    //lock is notified when the MediaMuxer finishes writing the file
                    lock.wait(1000);
                } catch (InterruptedException e) {
                    ThrowableReporter.reportNonFatal(e);
                }
            }
        }
    }

    /**
     * Adds both encoder tracks and starts the muxer once both output formats are known.
     */
    synchronized void startMuxer() {
        // Called once per encoder when its format becomes known. Only the call that sees both
        // formats does any work, and muxerStarted stops the muxer from being started twice.
        if (muxerStarted || videoEncoder.getOutputFormat() == null || audioEncoder.getOutputFormat() == null) {
            return;
        }
        int videoTrackIndex = muxer.addTrack(videoEncoder.getOutputFormat());
        int audioTrackIndex = muxer.addTrack(audioEncoder.getOutputFormat());
        // MediaMuxer needs every track added before start(). Track indices go to the encoders only
        // after start, so neither can write earlier.
        muxer.start();
        muxerStarted = true;
        videoEncoder.setTrackIndex(videoTrackIndex);
        audioEncoder.setTrackIndex(audioTrackIndex);
    }

    /**
     * Observer for errors in both {@link #videoEncoder} and {@link #audioEncoder} threads.
     */
    public synchronized void onError(Throwable throwable) {
        // The session stops first. The error callback fires at most once, and only if the session
        // was not already ending unsuccessfully.
        stop();
        if (success && !failed) {
            failed = true;
            callback.onCameraError(throwable);
        }
    }

    synchronized void tryFinish() {
        synchronized (lock) {
            // The muxer is stopped and released only after both encoders have signalled end of
            // stream, so neither can write into a stopped muxer.
            if (videoEncoder.isFinished() && audioEncoder.isFinished()) { //if both encoders have signaled end of stream

                stopMuxer(); //stops the file, finalizes its metadata

                // The file is reported only on success with a started muxer. Any other recording
                // has its partial file removed.
                if (success && !failed && muxerStarted) {
                    callback.onFileSaved(file.getAbsolutePath());
                } else if (file.exists()) {
                    file.delete(); //if it failed to record, remove file
                }

                releaseMuxer(); //releases muxer
            }
        }
    }

    private void stopMuxer() {
        // stop() is skipped when the muxer never started, for example when one encoder never
        // produced a format.
        if (muxerStarted) {
            try {
                muxer.stop();
            } catch (Throwable e) {
                //catches all issues while stopping the muxer to prevent crashes
                ThrowableReporter.reportNonFatal(e);
            }
        }
    }

    private void releaseMuxer() {
        if (muxer != null) {
            try {
                muxer.release();
            } catch (Throwable e) {
                ThrowableReporter.reportNonFatal(e);
            }
        }
        // Runs whether or not release threw, so finish() is woken in either case.
        synchronized (lock) {
            //notifies finish() method that signaled end of stream and the file was written
            lock.notify();
        }
    }
}

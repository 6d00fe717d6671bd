package com.lormetia.frontback.capture.gl.recording;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.lormetia.frontback.capture.gl.texture.Texture;
import com.lormetia.frontback.capture.views.CameraPreview;
import com.lormetia.frontback.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.egl.EGLContext;

/**
 * This class allows to record video from the {@link com.lormetia.frontback.capture.views.CameraPreview}.
 * It copies video frames to a GL surface to be encoded.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class VideoRecorder {

    private final Context context;
    private final AtomicReference<MuxerSession> sessionRef = new AtomicReference<>();
    private MuxerSession currentSession;

    public VideoRecorder(Context context) {
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public synchronized void start(CameraPreview.PreviewCallback callback, EGLContext eglContext, int videoWidth, int videoHeight) throws IOException {
        File file = FileUtils.getExternalCacheDirOrFallback(context);
        // Any running session is stopped before it is replaced, so only one session records at a
        // time.
        if (sessionRef.get() != null) {
            sessionRef.get().stop();
        }
        // Each recording gets a new random file name, so a new session never reuses an earlier
        // file.
        sessionRef.set(new MuxerSession(callback, new File(file, UUID.randomUUID() + ".m4v"), eglContext, videoWidth, videoHeight));

        // feedFrame() reads this field, not sessionRef. It is not cleared by stop() and is null
        // until the first start().
        currentSession = sessionRef.get();
        sessionRef.get().start();
    }

    /**
     * Passes frames to the video encoder input surface.
     *
     * @param texture       Texture to copy
     * @param timestampNano Timestamp associated with the texture in nanoseconds
     */
    public void feedFrame(Texture texture, long timestampNano) {
        currentSession.feedFrame(texture, timestampNano);
    }

    public synchronized void stop(boolean success) {
        if (sessionRef.get() != null) {
            // Blocks for up to one second while the encoders finish. The reference is cleared
            // afterwards, whether or not the file was written.
            sessionRef.get().finish(success);
            sessionRef.set(null);
        }
    }
}

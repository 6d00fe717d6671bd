/*
 * A Runnable that CameraController posts to the main looper when mirroring is set; it hands the
 * processed bitmap to the listener's onFrameReady callback.
 */
package com.lormetia.frontback.capture.camera;

import android.graphics.Bitmap;

final class FlippedPictureTask implements Runnable {

    private final CameraController owner;
    private final Bitmap bitmap;

    private FlippedPictureTask(CameraController owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    public static Runnable create(CameraController cameraController, Bitmap bitmap) {
        return new FlippedPictureTask(cameraController, bitmap);
    }

    @Override
    public void run() {
        owner.listener.onFrameReady(bitmap);
    }
}

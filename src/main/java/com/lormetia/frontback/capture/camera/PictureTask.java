/*
 * A Runnable that CameraController posts to the main looper when mirroring is off; it hands the
 * processed, filtered bitmap to the listener's onPictureTaken callback.
 */
package com.lormetia.frontback.capture.camera;

import android.graphics.Bitmap;

final class PictureTask implements Runnable {

    private final CameraController owner;
    private final Bitmap bitmap;

    private PictureTask(CameraController owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    public static Runnable create(CameraController cameraController, Bitmap bitmap) {
        return new PictureTask(cameraController, bitmap);
    }

    @Override
    public void run() {
        owner.listener.onPictureTaken(bitmap);
    }
}

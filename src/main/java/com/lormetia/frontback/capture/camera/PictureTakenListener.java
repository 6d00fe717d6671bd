/*
 * Adapts the legacy Camera picture callback by forwarding the picture data and the originating
 * Camera, together with its Camera1Controller, to the static notifyPictureTaken hook.
 */
package com.lormetia.frontback.capture.camera;

import android.hardware.Camera;

final class PictureTakenListener implements Camera.PictureCallback{

    private final Camera1Controller camera;

    private PictureTakenListener(Camera1Controller camera) {
        this.camera = camera;
    }

    public static Camera.PictureCallback create(Camera1Controller camera){
        return new PictureTakenListener(camera);
    }

    @Override public void onPictureTaken(byte[] data, Camera camera) {
        Camera1Controller.notifyPictureTaken(this.camera, data, camera);
    }
}

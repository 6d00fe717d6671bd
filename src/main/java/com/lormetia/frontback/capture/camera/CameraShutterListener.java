/*
 * Adapts the legacy Camera shutter callback to a Camera1Controller by forwarding each onShutter to
 * the static notifyShutter hook.
 */
package com.lormetia.frontback.capture.camera;

import android.hardware.Camera;

final class CameraShutterListener implements Camera.ShutterCallback{

    private final Camera1Controller camera;

    private CameraShutterListener(Camera1Controller camera) {
        this.camera = camera;
    }

    public static Camera.ShutterCallback create(Camera1Controller camera){
        return new CameraShutterListener(camera);
    }


    @Override public void onShutter() {
        Camera1Controller.notifyShutter(camera);
    }
}

/*
 * Takes one picture on the camera handler thread while holding the controller lock, playing a
 * shutter sound effect and passing the JPEG bytes to the listener; does nothing if the camera was
 * closed before it ran.
 */
package com.lormetia.frontback.capture.camera;

import android.hardware.Camera;

final class CaptureTask implements Runnable {

    private final Camera1Controller controller;

    private CaptureTask(Camera1Controller controller) {
        this.controller = controller;
    }

    public static Runnable create(Camera1Controller controller) {
        return new CaptureTask(controller);
    }

    @Override
    public void run() {
        synchronized (controller.lock) {
            try {
                if (controller.camera != null) {
                    Camera.ShutterCallback shutterListener = () -> controller.audioManager.playSoundEffect(4);
                    // The raw-data callback is null; only the JPEG callback forwards data.
                    controller.camera.takePicture(shutterListener, null,
                            (data, camera) -> controller.listener.onPictureTaken(data));
                }
            } catch (Throwable error) {
                // Any failure is reported as a capture error and the preview is restarted; a
                // failed restart is reported through onError instead.
                timber.log.Timber.i("takePicture failed", error);
                controller.listener.onCaptureError(error);
                try {
                    if (controller.camera != null) {
                        controller.camera.stopPreview();
                        controller.camera.startPreview();
                    }
                } catch (Throwable e) {
                    controller.listener.onError(e);
                }
            }
        }
    }
}

/*
 * Posted to the main thread by the controller's one-shot preview callback, telling the listener
 * that the first preview frame arrived.
 */
package com.lormetia.frontback.capture.camera;

final class PreviewFrameTask implements Runnable {

    private final CameraCompat.CameraCallback listener;

    private PreviewFrameTask(CameraCompat.CameraCallback listener) {
        this.listener = listener;
    }

    public static Runnable create(CameraCompat.CameraCallback listener) {
        return new PreviewFrameTask(listener);
    }

    @Override
    public void run() {
        listener.onPreviewStarted();
    }
}

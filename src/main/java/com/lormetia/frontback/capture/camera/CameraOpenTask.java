/*
 * Runs on the camera handler thread to open the camera for a controller blocked in waitForOpen,
 * then tells the listener.
 */
package com.lormetia.frontback.capture.camera;

final class CameraOpenTask implements Runnable {

    private final Camera1Controller controller;

    private CameraOpenTask(Camera1Controller controller) {
        this.controller = controller;
    }

    public static Runnable create(Camera1Controller controller) {
        return new CameraOpenTask(controller);
    }

    @Override
    public void run() {
        synchronized (controller.lock) {
            // Notifying first works because the waiter cannot wake until this block exits.
            controller.lock.notify();
            controller.openCamera();
            controller.listener.onOpened();
        }
    }
}

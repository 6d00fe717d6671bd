/*
 * A Runnable that Camera2Compat.close posts to the main thread, where it calls notifyClosed so the
 * onClosed callback fires there.
 */
package com.lormetia.frontback.capture.camera;

final class CloseCompletionTask implements Runnable {

    private final Camera2Compat compat;

    private CloseCompletionTask(Camera2Compat compat) {
        this.compat = compat;
    }

    public static Runnable create(Camera2Compat compat) {
        return new CloseCompletionTask(compat);
    }

    @Override public void run() {
        Camera2Compat.notifyClosed(compat);
    }
}

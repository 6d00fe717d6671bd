/*
 * A Runnable that onFrameReady posts to the dual view's queue; when it runs, it sets the view's
 * current video duration back to zero.
 */
package com.lormetia.frontback.capture.presenter;

final class PresenterInvalidateTask implements Runnable {

    private final DualViewCapturePresenter presenter;

    private PresenterInvalidateTask(DualViewCapturePresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(DualViewCapturePresenter presenter) {
        return new PresenterInvalidateTask(presenter);
    }

    @Override
    public void run() {
        presenter.dualView.setCurrentVideoDuration(0L);
    }
}

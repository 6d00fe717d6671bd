/*
 * Runnable fixed to one LoadingDialog at creation; each run shows that same dialog, so it can be
 * posted or reused as a stream's start hook.
 */
package com.lormetia.frontback.capture;

import com.lormetia.frontback.common.views.LoadingDialog;

final class ProgressShowRunnable implements Runnable {
    private final LoadingDialog view;

    private ProgressShowRunnable(LoadingDialog view) {
        this.view = view;
    }

    public static Runnable create(LoadingDialog view) {
        return new ProgressShowRunnable(view);
    }

    @Override public void run() {
        view.show();
    }
}

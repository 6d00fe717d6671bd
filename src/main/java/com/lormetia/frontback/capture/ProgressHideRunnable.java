/*
 * Runnable fixed to one LoadingDialog at creation; each run hides that same dialog, so it can be
 * posted or reused as a stream's completion hook.
 */
package com.lormetia.frontback.capture;

import com.lormetia.frontback.common.views.LoadingDialog;

final class ProgressHideRunnable implements Runnable {
    private final LoadingDialog view;

    private ProgressHideRunnable(LoadingDialog view) {
        this.view = view;
    }

    public static Runnable create(LoadingDialog view) {
        return new ProgressHideRunnable(view);
    }

    @Override public void run() {
        view.hide();
    }
}

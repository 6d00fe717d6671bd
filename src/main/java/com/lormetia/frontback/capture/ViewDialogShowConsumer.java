/*
 * Stateless Action1 shared as one instance: the LoadingDialog arrives as the stream item instead
 * of being held, and is passed to CaptureFrontbackActivity.showLoadingDialog.
 */
package com.lormetia.frontback.capture;

import com.lormetia.frontback.common.views.LoadingDialog;

import rx.functions.Action1;

final class ViewDialogShowConsumer implements Action1 {
    private static final ViewDialogShowConsumer INSTANCE = new ViewDialogShowConsumer();

    private ViewDialogShowConsumer() {
    }

    public static Action1 instance() {
        return INSTANCE;
    }

    @Override public void call(Object progressDialog) {
        CaptureFrontbackActivity.showLoadingDialog((LoadingDialog) progressDialog);
    }
}

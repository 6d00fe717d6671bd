/*
 * Keeps the capture listener and view given when the dialog is built, and on OK passes that same
 * view to onViewSelected; which button was pressed is not checked.
 */
package com.lormetia.frontback.capture.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.lormetia.frontback.capture.presenter.DualCaptureListener;

final class RetakeOkListener implements DialogInterface.OnClickListener {

    private final DualCaptureListener capture;
    private final View view;

    private RetakeOkListener(DualCaptureListener capture, View view) {
        this.capture = capture;
        this.view = view;
    }

    public static DialogInterface.OnClickListener create(DualCaptureListener capture, View view) {
        return new RetakeOkListener(capture, view);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        capture.onViewSelected(view);
    }
}

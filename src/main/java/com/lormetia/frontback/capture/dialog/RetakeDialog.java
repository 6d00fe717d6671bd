/*
 * Builds a cancelable dialog titled with the retake-photo action: OK passes the given view to the
 * capture listener's onViewSelected, while Cancel only dismisses. The dialog is returned unshown,
 * so the caller must call show.
 */
package com.lormetia.frontback.capture.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.presenter.DualCaptureListener;

public class RetakeDialog {
    public static AlertDialog create(Context context, DualCaptureListener capture, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.image_capture_retake_photo_action)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, RetakeOkListener.create(capture, view))
                .setNegativeButton(R.string.cancel, RetakeCancelListener.getInstance());
        return builder.create();
    }
}

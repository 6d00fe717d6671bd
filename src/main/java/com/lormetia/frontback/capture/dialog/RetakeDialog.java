package com.lormetia.frontback.capture.dialog;

import android.content.Context;
import android.support.v7.app.d_2;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.presenter.DualCaptureListener;

public class RetakeDialog {
    /**
     * Builds the retake prompt. OK hands the given view back to capture.onViewSelected, and Cancel
     * only dismisses the dialog.
     */
    public static d_2 create(Context context, DualCaptureListener capture, View view) {
        d_2.a_2 builder = new d_2.a_2(context);
        builder.a(R.string.image_capture_retake_photo_action)
                .a(true)
                .a(R.string.ok, RetakeOkListener.create(capture, view))
                .b(R.string.cancel, RetakeCancelListener.getInstance());
        return builder.b();
    }
}

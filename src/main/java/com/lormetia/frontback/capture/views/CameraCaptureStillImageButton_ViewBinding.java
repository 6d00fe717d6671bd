/*
 * Fills the three bound fields of CameraCaptureStillImageButton by id. The ring and label are
 * checked against their expected types, while halfRing is taken as a plain View. unbind clears
 * them and the target, and a second call throws IllegalStateException.
 */
package com.lormetia.frontback.capture.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class CameraCaptureStillImageButton_ViewBinding implements Unbinder {
    private CameraCaptureStillImageButton target;

    public CameraCaptureStillImageButton_ViewBinding(CameraCaptureStillImageButton target) {
        this(target, target);
    }

    public CameraCaptureStillImageButton_ViewBinding(CameraCaptureStillImageButton target, View source) {
        this.target = target;

        target.frameLayoutRing = Utils.findRequiredViewAsType(source, R.id.fl_ring, "field 'frameLayoutRing'", FrameLayout.class);
        target.halfRing = Utils.findRequiredView(source, R.id.half_ring, "field 'halfRing'");
        target.labelTime = Utils.findRequiredViewAsType(source, R.id.labelTime, "field 'labelTime'", TextView.class);
    }

    /**
     * Clearing target first makes any later unbind call fail the null check.
     */
    @Override public void unbind() {
        CameraCaptureStillImageButton target1 = this.target;
        if (target1 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target1.frameLayoutRing = null;
        target1.halfRing = null;
        target1.labelTime = null;
    }
}

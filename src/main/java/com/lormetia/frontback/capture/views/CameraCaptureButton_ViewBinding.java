/*
 * Fills CameraCaptureButton's ButterKnife fields. Both child views are looked up by id under
 * source, and the lookup fails if either is missing or of another type. The size comes from
 * dimension resources. unbind clears the view references and the held target, and throws if it is
 * called a second time.
 */
package com.lormetia.frontback.capture.views;

import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class CameraCaptureButton_ViewBinding implements Unbinder {
    private CameraCaptureButton target;

    public CameraCaptureButton_ViewBinding(CameraCaptureButton target) {
        this(target, target);
    }

    /**
     * The one-argument constructor searches the button's own view tree.
     */
    public CameraCaptureButton_ViewBinding(CameraCaptureButton target, View source) {
        this.target = target;

        target.stillButton = Utils.findRequiredViewAsType(source, R.id.cb_still, "field 'stillButton'", CameraCaptureStillImageButton.class);
        target.videoButton = Utils.findRequiredViewAsType(source, R.id.cb_video, "field 'videoButton'", PulsingCircleVideoProgressIndicatorView.class);

        Resources res = source.getContext().getResources();
        target.videoCaptureSize = res.getDimensionPixelSize(R.dimen.video_capture_button_size);
    }

    @Override public void unbind() {
        CameraCaptureButton target1 = this.target;
        if (target1 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target1.stillButton = null;
        target1.videoButton = null;
    }
}

/*
 * ButterKnife binding for CameraSingleViewImpl. The constructor looks up each bound id in the
 * source view and assigns the matching field, failing when a required view is absent or has the
 * wrong type, and unbind sets those same fields back to null. The single-argument constructor
 * binds against the view itself. initView triggers the binding through ButterKnife.bind(this).
 */
package com.lormetia.frontback.reactions.views;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.views.CameraCaptureButton;
import com.lormetia.frontback.capture.views.FrontbackSingleImageView;
import com.lormetia.frontback.capture.views.PostButton;

public class CameraSingleViewImpl_ViewBinding implements Unbinder {
    private CameraSingleViewImpl target;

    public CameraSingleViewImpl_ViewBinding(CameraSingleViewImpl target) {
        this(target, target);
    }

    public CameraSingleViewImpl_ViewBinding(CameraSingleViewImpl target, View source) {
        this.target = target;

        target.cameraCaptureButton = Utils.findRequiredViewAsType(source, R.id.camera_capture_button, "field 'cameraCaptureButton'", CameraCaptureButton.class);
        target.postButton = Utils.findRequiredViewAsType(source, R.id.post_button, "field 'postButton'", PostButton.class);
        target.resultImage = Utils.findRequiredViewAsType(source, R.id.final_picture, "field 'resultImage'", FrontbackSingleImageView.class);
        target.softFlash = Utils.findRequiredView(source, R.id.flash_view, "field 'softFlash'");
        target.loadFromLibrary = Utils.findRequiredViewAsType(source, R.id.iv_load_from_library, "field 'loadFromLibrary'", ImageView.class);
        target.vsOverlay = Utils.findRequiredViewAsType(source, R.id.vs_overlay, "field 'vsOverlay'", ViewStub.class);
    }

    @Override
    public void unbind() {
        CameraSingleViewImpl target = this.target;
        // unbind may run only once: target is cleared, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cameraCaptureButton = null;
        target.postButton = null;
        target.resultImage = null;
        target.softFlash = null;
        target.loadFromLibrary = null;
        target.vsOverlay = null;
    }
}

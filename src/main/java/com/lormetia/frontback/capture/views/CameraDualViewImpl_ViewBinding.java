/*
 * Binds CameraDualViewImpl's three views and its drag panel height. Views are looked up by id in
 * the source view, and a missing view or wrong type throws; the dimension is read as a pixel size.
 * unbind only drops the target reference and leaves the bound fields set.
 */
package com.lormetia.frontback.capture.views;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class CameraDualViewImpl_ViewBinding implements Unbinder {
    private CameraDualViewImpl target;

    public CameraDualViewImpl_ViewBinding(CameraDualViewImpl target) {
        // The target itself is searched for the views.
        this(target, target);
    }

    public CameraDualViewImpl_ViewBinding(CameraDualViewImpl target, View source) {
        this.target = target;
        target.cameraCaptureButton = Utils.findRequiredViewAsType(source, R.id.camera_capture_button, "field 'cameraCaptureButton'", CameraCaptureButton.class);
        target.dualViewLayout = Utils.findRequiredViewAsType(source, R.id.dualview_layout, "field 'dualViewLayout'", DualViewLayout.class);
        target.softFlash = Utils.findRequiredView(source, R.id.flash_view, "field 'softFlash'");
        Context context = source.getContext();
        target.dragPanelHeight = context.getResources().getDimensionPixelSize(R.dimen.drag_panel_height);
    }

    @Override
    public void unbind() {
        target = null;
    }
}

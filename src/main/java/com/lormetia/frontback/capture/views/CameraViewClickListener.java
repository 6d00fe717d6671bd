/*
 * Forwards every click, together with the clicked view, to the owning dual camera view's
 * onSwitchCameraPressed; create is the only way to build one.
 */
package com.lormetia.frontback.capture.views;

import android.view.View;

final class CameraViewClickListener implements View.OnClickListener {
    private final CameraDualViewImpl owner;

    private CameraViewClickListener(CameraDualViewImpl owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(CameraDualViewImpl dualView) {
        return new CameraViewClickListener(dualView);
    }

    @Override public void onClick(View v) {
        owner.onSwitchCameraPressed(v);
    }
}

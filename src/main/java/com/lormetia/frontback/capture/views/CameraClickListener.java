/*
 * Click listener bound to one CameraDualViewImpl; each click passes that view and the clicked View
 * to CameraDualViewImpl.access$2600, and the listener keeps no other state.
 */
package com.lormetia.frontback.capture.views;

import android.view.View;

final class CameraClickListener implements View.OnClickListener {

    private final CameraDualViewImpl view;

    private CameraClickListener(CameraDualViewImpl view) {
        this.view = view;
    }

    public static View.OnClickListener create(CameraDualViewImpl view) {
        return new CameraClickListener(view);
    }

    @Override
    public void onClick(View v) {
        CameraDualViewImpl.access$2600(view, v);
    }
}

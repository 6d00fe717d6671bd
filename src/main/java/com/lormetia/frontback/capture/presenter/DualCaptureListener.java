/*
 * A single callback contract for the dual capture screen: camera controller and dual view events,
 * plus picked media, view selection, layout reset and toolbox open or close.
 */
package com.lormetia.frontback.capture.presenter;

import android.net.Uri;
import android.view.View;

import com.lormetia.frontback.capture.camera.CameraController;
import com.lormetia.frontback.capture.views.CameraDualViewImpl;

public interface DualCaptureListener extends CameraController.Listener, CameraDualViewImpl.Callback {
    void onMediaPicked(Uri uri, int cameraPosition);
    void onViewSelected(View view);
    void onDualViewReset();
    void onToolboxOpened();

    void onToolboxClosed();
}

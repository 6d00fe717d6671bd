/*
 * Click handler that forwards each click, with the clicked view, to toggleCameraMode on the
 * CameraSingleViewImpl it was created for.
 */
package com.lormetia.frontback.reactions.views;

import android.view.View;

final class CameraViewAltClickListener implements View.OnClickListener {
  private final CameraSingleViewImpl view;

  private CameraViewAltClickListener(CameraSingleViewImpl view) {
    this.view = view;
  }

  @Override public void onClick(View v) {
    view.toggleCameraMode(v);
  }

  public static View.OnClickListener create(CameraSingleViewImpl view) {
    return new CameraViewAltClickListener(view);
  }
}

/*
 * Click handler that forwards each click, with the clicked view, to capture on the
 * CameraSingleViewImpl it was created for.
 */
package com.lormetia.frontback.reactions.views;

import android.view.View;

final class CameraViewClickListener implements View.OnClickListener {
  private final CameraSingleViewImpl view;

  private CameraViewClickListener(CameraSingleViewImpl view) {
    this.view = view;
  }

  @Override public void onClick(View v) {
    view.capture(v);
  }

  public static View.OnClickListener create(CameraSingleViewImpl view) {
    return new CameraViewClickListener(view);
  }
}

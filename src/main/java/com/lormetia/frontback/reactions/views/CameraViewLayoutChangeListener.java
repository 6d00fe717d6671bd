/*
 * Layout-change listener that lets CameraSingleViewImpl react to its preview being resized or
 * moved. It holds one view reference given through create and keeps no other state.
 */
package com.lormetia.frontback.reactions.views;

import android.view.View;

/**
 * Passes the new and old bounds to onPreviewLayoutChange, unchanged and in the same order.
 */
final class CameraViewLayoutChangeListener implements View.OnLayoutChangeListener {
  private final CameraSingleViewImpl view;

  private CameraViewLayoutChangeListener(CameraSingleViewImpl view) {
    this.view = view;
  }

  @Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
      int oldRight, int oldBottom) {
    view.onPreviewLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
  }

  /**
   * The constructor is private, so this factory is the only way to get an instance.
   */
  public static View.OnLayoutChangeListener create(CameraSingleViewImpl view) {
    return new CameraViewLayoutChangeListener(view);
  }
}

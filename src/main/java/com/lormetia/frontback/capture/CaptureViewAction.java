/*
 * Defers a call that needs both CaptureFrontbackActivity and a LoadingDialog: both are captured
 * when create runs, and each call of this RxJava Action0 passes them to access$3000.
 */
package com.lormetia.frontback.capture;

import com.lormetia.frontback.common.views.LoadingDialog;

import rx.functions.Action0;

final class CaptureViewAction implements Action0 {
  private final CaptureFrontbackActivity activity;

  private final LoadingDialog view;

  private CaptureViewAction(CaptureFrontbackActivity activity, LoadingDialog view) {
    this.activity = activity;
    this.view = view;
  }

  public static Action0 create(CaptureFrontbackActivity activity, LoadingDialog view) {
    return new CaptureViewAction(activity, view);
  }

  @Override public void call() {
    CaptureFrontbackActivity.access$3000(activity, view);
  }
}

/*
 * Holds a CaptureFrontbackActivity and a LoadingDialog fixed at creation; each call of this RxJava
 * Action0 hands the same pair to access$3100, so repeated calls reuse one dialog.
 */
package com.lormetia.frontback.capture;

import com.lormetia.frontback.common.views.LoadingDialog;

import rx.functions.Action0;

final class CaptureViewDismissAction implements Action0 {
  private final CaptureFrontbackActivity activity;

  private final LoadingDialog view;

  private CaptureViewDismissAction(CaptureFrontbackActivity activity, LoadingDialog view) {
    this.activity = activity;
    this.view = view;
  }

  public static Action0 create(CaptureFrontbackActivity activity, LoadingDialog view) {
    return new CaptureViewDismissAction(activity, view);
  }

  @Override public void call() {
    CaptureFrontbackActivity.access$3100(activity, view);
  }
}

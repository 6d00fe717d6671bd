/*
 * Supplies values on demand for RxJava's Func0: each call returns, uncast, whatever the static
 * access$2900 computes from the activity captured at creation.
 */
package com.lormetia.frontback.capture;

import rx.functions.Func0;

final class CaptureValueSupplier implements Func0 {
  private final CaptureFrontbackActivity activity;

  private CaptureValueSupplier(CaptureFrontbackActivity activity) {
    this.activity = activity;
  }

  public static Func0 create(CaptureFrontbackActivity activity) {
    return new CaptureValueSupplier(activity);
  }

  @Override public Object call() {
    return CaptureFrontbackActivity.access$2900(activity);
  }
}

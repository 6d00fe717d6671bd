/*
 * Maps a Bitmap through FinalizeFrontbackActivity for RxJava's Func1: each input is cast to
 * Bitmap, and the result is whatever access$3600 returns for the captured activity.
 */
package com.lormetia.frontback.capture;

import android.graphics.Bitmap;

import rx.functions.Func1;

final class FinalizeBitmapFunc implements Func1 {
  private final FinalizeFrontbackActivity activity;

  private FinalizeBitmapFunc(FinalizeFrontbackActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(FinalizeFrontbackActivity activity) {
    return new FinalizeBitmapFunc(activity);
  }

  @Override public Object call(Object o) {
    return FinalizeFrontbackActivity.access$3600(activity, (Bitmap) o);
  }
}

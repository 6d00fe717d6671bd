/*
 * RxJava action holding one ImageCropperActivity; each emitted Boolean is cast and passed,
 * together with that activity, to ImageCropperActivity.access$2100, so the action keeps the
 * activity referenced.
 */
package com.lormetia.frontback.capture.activities;

import rx.functions.Action1;

final class ImageCropperCallback implements Action1 {
  private final ImageCropperActivity activity;

  private ImageCropperCallback(ImageCropperActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(ImageCropperActivity activity) {
    return new ImageCropperCallback(activity);
  }

  @Override
  public void call(Object value) {
    ImageCropperActivity.access$2100(activity, (Boolean) value);
  }
}

/*
 * RxJava action bound to one SharedImagesReceiverActivity; each emitted Boolean is cast and
 * forwarded with that activity to SharedImagesReceiverActivity.access$2100, and an item that is
 * not a Boolean fails with ClassCastException first.
 */
package com.lormetia.frontback.capture.activities;

import rx.functions.Action1;

final class SharedImagesVisibilityAction implements Action1 {
  private final SharedImagesReceiverActivity activity;

  private SharedImagesVisibilityAction(SharedImagesReceiverActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(SharedImagesReceiverActivity activity) {
    return new SharedImagesVisibilityAction(activity);
  }

  @Override
  public void call(Object value) {
    SharedImagesReceiverActivity.access$2100(activity, (Boolean) value);
  }
}

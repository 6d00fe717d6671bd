/*
 * Adapts CaptureFrontbackActivity to RxJava's Action1: the activity is captured at creation, and
 * each emitted value is cast to Boolean and passed with it to the static access$2100.
 */
package com.lormetia.frontback.capture;

import rx.functions.Action1;

final class CaptureBooleanAction implements Action1 {
  private final CaptureFrontbackActivity activity;

  private CaptureBooleanAction(CaptureFrontbackActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(CaptureFrontbackActivity activity) {
    return new CaptureBooleanAction(activity);
  }

  @Override public void call(Object o) {
    CaptureFrontbackActivity.access$2100(activity, (Boolean) o);
  }
}

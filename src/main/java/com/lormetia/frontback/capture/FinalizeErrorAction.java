/*
 * Error sink for an RxJava stream in FinalizeFrontbackActivity: each value is cast to Throwable
 * and handed, with the activity bound in create, to access$3500.
 */
package com.lormetia.frontback.capture;

import rx.functions.Action1;

final class FinalizeErrorAction implements Action1 {
  private final FinalizeFrontbackActivity activity;

  private FinalizeErrorAction(FinalizeFrontbackActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(FinalizeFrontbackActivity activity) {
    return new FinalizeErrorAction(activity);
  }

  @Override public void call(Object o) {
    FinalizeFrontbackActivity.access$3500(activity, (Throwable) o);
  }
}

/*
 * Second Throwable sink for FinalizeFrontbackActivity: each error is cast to Throwable and routed,
 * with the activity bound by create, to access$3800 rather than to access$3500.
 */
package com.lormetia.frontback.capture;

import rx.functions.Action1;

final class FinalizeThrowableAction implements Action1 {
  private final FinalizeFrontbackActivity activity;

  private FinalizeThrowableAction(FinalizeFrontbackActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(FinalizeFrontbackActivity activity) {
    return new FinalizeThrowableAction(activity);
  }

  @Override public void call(Object o) {
    FinalizeFrontbackActivity.access$3800(activity, (Throwable) o);
  }
}

/*
 * Consumes Boolean values for FinalizeFrontbackActivity: each RxJava emission is cast to Boolean
 * and passed, with the activity bound in create, to the static access$2700.
 */
package com.lormetia.frontback.capture;

import rx.functions.Action1;

final class FinalizeBooleanAction implements Action1 {
  private final FinalizeFrontbackActivity activity;

  private FinalizeBooleanAction(FinalizeFrontbackActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(FinalizeFrontbackActivity activity) {
    return new FinalizeBooleanAction(activity);
  }

  @Override public void call(Object o) {
    FinalizeFrontbackActivity.access$2700(activity, (Boolean) o);
  }
}

/*
 * Consumes List values for FinalizeFrontbackActivity: each RxJava emission is cast to a raw List
 * and passed, with the activity bound at creation, to access$3300.
 */
package com.lormetia.frontback.capture;

import java.util.List;

import rx.functions.Action1;

final class FinalizeListAction implements Action1 {
  private final FinalizeFrontbackActivity activity;

  private FinalizeListAction(FinalizeFrontbackActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(FinalizeFrontbackActivity activity) {
    return new FinalizeListAction(activity);
  }

  @Override public void call(Object o) {
    FinalizeFrontbackActivity.access$3300(activity, (List) o);
  }
}

/*
 * List consumer bound to FinalizeFrontbackActivity; the cast is to a raw List, so element types
 * are not checked here, and the list goes to access$3400.
 */
package com.lormetia.frontback.capture;

import java.util.List;

import rx.functions.Action1;

final class FinalizeListStoreAction implements Action1 {
  private final FinalizeFrontbackActivity activity;

  private FinalizeListStoreAction(FinalizeFrontbackActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(FinalizeFrontbackActivity activity) {
    return new FinalizeListStoreAction(activity);
  }

  @Override public void call(Object o) {
    FinalizeFrontbackActivity.access$3400(activity, (List) o);
  }
}

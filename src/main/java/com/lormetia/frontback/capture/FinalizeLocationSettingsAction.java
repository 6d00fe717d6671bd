/*
 * Consumes values of type g for FinalizeFrontbackActivity: each RxJava emission is cast to g and
 * passed, with the activity bound by create, to the static access$2900.
 */
package com.lormetia.frontback.capture;

import com.google.android.gms.location.g;

import rx.functions.Action1;

final class FinalizeLocationSettingsAction implements Action1 {
  private final FinalizeFrontbackActivity activity;

  private FinalizeLocationSettingsAction(FinalizeFrontbackActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(FinalizeFrontbackActivity activity) {
    return new FinalizeLocationSettingsAction(activity);
  }

  @Override public void call(Object o) {
    FinalizeFrontbackActivity.access$2900(activity, (g) o);
  }
}

/*
 * Receives Android Location values for FinalizeFrontbackActivity: each emission is cast to
 * Location and handed, with the activity captured by create, to the static access$3100.
 */
package com.lormetia.frontback.capture;

import android.location.Location;

import rx.functions.Action1;

final class FinalizeLocationAction implements Action1 {
  private final FinalizeFrontbackActivity activity;

  private FinalizeLocationAction(FinalizeFrontbackActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(FinalizeFrontbackActivity activity) {
    return new FinalizeLocationAction(activity);
  }

  @Override public void call(Object o) {
    FinalizeFrontbackActivity.access$3100(activity, (Location) o);
  }
}

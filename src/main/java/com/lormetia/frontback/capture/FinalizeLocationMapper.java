/*
 * Maps each Location through FinalizeFrontbackActivity for RxJava's Func1: the input is cast to
 * Location, and the value returned by access$3200 becomes the mapped result.
 */
package com.lormetia.frontback.capture;

import android.location.Location;

import rx.functions.Func1;

final class FinalizeLocationMapper implements Func1 {
  private final FinalizeFrontbackActivity activity;

  private FinalizeLocationMapper(FinalizeFrontbackActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(FinalizeFrontbackActivity activity) {
    return new FinalizeLocationMapper(activity);
  }

  @Override public Object call(Object o) {
    return FinalizeFrontbackActivity.access$3200(activity, (Location) o);
  }
}

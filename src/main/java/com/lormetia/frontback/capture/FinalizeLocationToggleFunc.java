/*
 * Func1 pairing FinalizeFrontbackActivity with a LocationRequest fixed at creation: each Boolean
 * input is passed with both to access$2800, and its return value is the mapped result.
 */
package com.lormetia.frontback.capture;

import com.google.android.gms.location.LocationRequest;

import rx.functions.Func1;

final class FinalizeLocationToggleFunc implements Func1 {
  private final FinalizeFrontbackActivity activity;

  private final LocationRequest request;

  private FinalizeLocationToggleFunc(FinalizeFrontbackActivity activity,
      LocationRequest request) {
    this.activity = activity;
    this.request = request;
  }

  public static Func1 create(FinalizeFrontbackActivity activity, LocationRequest request) {
    return new FinalizeLocationToggleFunc(activity, request);
  }

  @Override public Object call(Object o) {
    return FinalizeFrontbackActivity.access$2800(activity, request, (Boolean) o);
  }
}

/*
 * Func1 that carries a Google Play services LocationRequest along with FinalizeFrontbackActivity:
 * both are fixed when create runs, and each input is cast to g and passed with them to
 * access$3000, whose result is returned.
 */
package com.lormetia.frontback.capture;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.g;

import rx.functions.Func1;

final class FinalizeLocationRequestFunc implements Func1 {
  private final FinalizeFrontbackActivity activity;

  private final LocationRequest request;

  private FinalizeLocationRequestFunc(FinalizeFrontbackActivity activity,
      LocationRequest request) {
    this.activity = activity;
    this.request = request;
  }

  public static Func1 create(FinalizeFrontbackActivity activity, LocationRequest request) {
    return new FinalizeLocationRequestFunc(activity, request);
  }

  @Override public Object call(Object o) {
    return FinalizeFrontbackActivity.access$3000(activity, request, (g) o);
  }
}

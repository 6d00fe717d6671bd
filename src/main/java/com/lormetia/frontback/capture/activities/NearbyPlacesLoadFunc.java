/*
 * RxJava function bound to one NearbyPlacesActivity that casts each emitted item to a support Pair
 * and returns the result of NearbyPlacesActivity.access$2400 for that activity and pair.
 */
package com.lormetia.frontback.capture.activities;

import rx.functions.Func1;

final class NearbyPlacesLoadFunc implements Func1 {
  private final NearbyPlacesActivity activity;

  private NearbyPlacesLoadFunc(NearbyPlacesActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(NearbyPlacesActivity activity) {
    return new NearbyPlacesLoadFunc(activity);
  }

  @Override
  public Object call(Object pair) {
    return NearbyPlacesActivity.access$2400(activity, (android.support.v4.util.Pair) pair);
  }
}

/*
 * RxJava side-effect action bound to one NearbyPlacesActivity; each emitted support Pair is cast
 * and passed, with the activity, to NearbyPlacesActivity.access$2300, and nothing is returned
 * downstream.
 */
package com.lormetia.frontback.capture.activities;

import rx.functions.Action1;

final class NearbyPlacesPairAction implements Action1 {
  private final NearbyPlacesActivity activity;

  private NearbyPlacesPairAction(NearbyPlacesActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(NearbyPlacesActivity activity) {
    return new NearbyPlacesPairAction(activity);
  }

  @Override
  public void call(Object pair) {
    NearbyPlacesActivity.access$2300(activity, (android.support.v4.util.Pair) pair);
  }
}

/*
 * RxJava error action bound to one NearbyPlacesActivity: each Throwable it receives is passed,
 * with that activity, to NearbyPlacesActivity.access$2800, giving a subscription its error
 * handler.
 */
package com.lormetia.frontback.capture.activities;

import rx.functions.Action1;

final class NearbyPlacesErrorAction implements Action1 {
  private final NearbyPlacesActivity activity;

  private NearbyPlacesErrorAction(NearbyPlacesActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(NearbyPlacesActivity activity) {
    return new NearbyPlacesErrorAction(activity);
  }

  @Override
  public void call(Object error) {
    NearbyPlacesActivity.access$2800(activity, (Throwable) error);
  }
}

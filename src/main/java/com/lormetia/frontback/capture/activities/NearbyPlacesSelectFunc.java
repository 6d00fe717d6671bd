/*
 * RxJava function bound to one NearbyPlacesActivity that casts each emitted SearchResponse and
 * returns NearbyPlacesActivity.access$2900's result for that activity; unlike
 * NearbyPlacesMapperFunc it needs the activity, so create makes one per activity.
 */
package com.lormetia.frontback.capture.activities;

import com.lormetia.frontback.social.model.SearchResponse;

import rx.functions.Func1;

final class NearbyPlacesSelectFunc implements Func1 {
  private final NearbyPlacesActivity activity;

  private NearbyPlacesSelectFunc(NearbyPlacesActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(NearbyPlacesActivity activity) {
    return new NearbyPlacesSelectFunc(activity);
  }

  @Override
  public Object call(Object response) {
    return NearbyPlacesActivity.access$2900(activity, (SearchResponse) response);
  }
}

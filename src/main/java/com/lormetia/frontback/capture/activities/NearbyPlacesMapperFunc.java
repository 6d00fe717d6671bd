/*
 * Stateless singleton RxJava function that casts each emitted SearchResponse and returns what the
 * static NearbyPlacesActivity.access$2700 derives from it, needing no activity instance.
 */
package com.lormetia.frontback.capture.activities;

import com.lormetia.frontback.social.model.SearchResponse;

import rx.functions.Func1;

final class NearbyPlacesMapperFunc implements Func1 {
  private static final NearbyPlacesMapperFunc INSTANCE = new NearbyPlacesMapperFunc();

  private NearbyPlacesMapperFunc() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object response) {
    return NearbyPlacesActivity.access$2700((SearchResponse) response);
  }
}

/*
 * RxJava function built around one fixed support Pair; for each emitted Venue it returns
 * NearbyPlacesActivity.access$2600 applied to the captured pair and that venue, so every venue in
 * the stream meets the same pair.
 */
package com.lormetia.frontback.capture.activities;

import com.lormetia.frontback.social.model.Venue;

import rx.functions.Func1;

final class PlaceResultPairFunc implements Func1 {
  private final android.support.v4.util.Pair pair;

  private PlaceResultPairFunc(android.support.v4.util.Pair pair) {
    this.pair = pair;
  }

  public static Func1 create(android.support.v4.util.Pair pair) {
    return new PlaceResultPairFunc(pair);
  }

  @Override
  public Object call(Object venue) {
    return NearbyPlacesActivity.access$2600(pair, (Venue) venue);
  }
}

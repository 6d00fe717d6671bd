/*
 * Stateless singleton two-argument RxJava function that packs a LocationRequest2 and a query
 * String into a support Pair, request in first and query in second, for later steps to read.
 */
package com.lormetia.frontback.capture.activities;

import com.lormetia.frontback.API.LocationRequest2;

import rx.functions.Func2;

final class LocationQueryPairFunc implements Func2 {
  private static final LocationQueryPairFunc INSTANCE = new LocationQueryPairFunc();

  private LocationQueryPairFunc() {
  }

  public static Func2 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object request, Object query) {
    return new android.support.v4.util.Pair<>((LocationRequest2) request, (String) query);
  }
}

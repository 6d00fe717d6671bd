/*
 * Stateless RxJava mapping function, shared as one singleton, that casts each emitted Address and
 * returns whatever NearbyPlacesActivity.access$2500 produces from it.
 */
package com.lormetia.frontback.capture.activities;

import android.location.Address;

import rx.functions.Func1;

final class AddressLookupFunc implements Func1 {
  private static final AddressLookupFunc INSTANCE = new AddressLookupFunc();

  private AddressLookupFunc() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object address) {
    return NearbyPlacesActivity.access$2500((Address) address);
  }
}

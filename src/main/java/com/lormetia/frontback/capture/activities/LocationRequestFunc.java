/*
 * Stateless singleton RxJava function that wraps each emitted android Location in a new
 * LocationRequest2, so every Location passing through yields its own request object.
 */
package com.lormetia.frontback.capture.activities;

import android.location.Location;

import com.lormetia.frontback.API.LocationRequest2;

import rx.functions.Func1;

final class LocationRequestFunc implements Func1 {
  private static final LocationRequestFunc INSTANCE = new LocationRequestFunc();

  private LocationRequestFunc() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object location) {
    return new LocationRequest2((Location) location);
  }
}

/*
 * Runnable capturing one SearchView that, when run, passes it to the static
 * NearbyPlacesActivity.access$2200; create makes a fresh instance for each view.
 */
package com.lormetia.frontback.capture.activities;

import android.support.v7.widget.SearchView;

final class NearbyPlacesKeyboardRunnable implements Runnable {
  private final SearchView view;

  private NearbyPlacesKeyboardRunnable(SearchView view) {
    this.view = view;
  }

  public static Runnable create(SearchView view) {
    return new NearbyPlacesKeyboardRunnable(view);
  }

  @Override
  public void run() {
    NearbyPlacesActivity.access$2200(view);
  }
}

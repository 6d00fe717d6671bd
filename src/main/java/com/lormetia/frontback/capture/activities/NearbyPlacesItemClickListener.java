/*
 * Stateless singleton PaginatedAdapter.ItemConsumer that casts each consumed item to Venue and
 * hands it to the static NearbyPlacesActivity.access$2100; since it holds no activity reference,
 * one shared instance needs no per-activity state.
 */
package com.lormetia.frontback.capture.activities;

import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.social.model.Venue;

final class NearbyPlacesItemClickListener implements PaginatedAdapter.ItemConsumer {
  private static final NearbyPlacesItemClickListener INSTANCE = new NearbyPlacesItemClickListener();

  private NearbyPlacesItemClickListener() {
  }

  public static PaginatedAdapter.ItemConsumer getInstance() {
    return INSTANCE;
  }

  @Override
  public void accept(Object venue) {
    NearbyPlacesActivity.access$2100((Venue) venue);
  }
}

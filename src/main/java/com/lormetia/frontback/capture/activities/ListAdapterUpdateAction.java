/*
 * RxJava action bound to one PlacesAdapter that replaces the adapter's data with each emitted List
 * through setDataAndNotify; an item that is not a List fails with ClassCastException.
 */
package com.lormetia.frontback.capture.activities;

import java.util.List;

import com.lormetia.frontback.capture.adapters.PlacesAdapter;

import rx.functions.Action1;

final class ListAdapterUpdateAction implements Action1 {
  private final PlacesAdapter adapter;

  private ListAdapterUpdateAction(PlacesAdapter adapter) {
    this.adapter = adapter;
  }

  public static Action1 create(PlacesAdapter adapter) {
    return new ListAdapterUpdateAction(adapter);
  }

  @Override
  public void call(Object list) {
    adapter.setDataAndNotify((List) list);
  }
}

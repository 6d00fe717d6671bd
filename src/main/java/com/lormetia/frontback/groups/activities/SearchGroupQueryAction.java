/*
 * Action1 bound to a SearchGroupActivity that forwards each emitted String, with the activity, to
 * SearchGroupActivity.onQueryChanged.
 */
package com.lormetia.frontback.groups.activities;

import rx.functions.Action1;

final class SearchGroupQueryAction implements Action1 {
  private final SearchGroupActivity activity;

  private SearchGroupQueryAction(SearchGroupActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(SearchGroupActivity activity) {
    return new SearchGroupQueryAction(activity);
  }

  @Override
  public void call(Object p1) {
    // A non-String value throws ClassCastException here.
    SearchGroupActivity.onQueryChanged(activity, (String) p1);
  }
}

/*
 * Func1 bound to a SearchGroupActivity; each query String goes with the activity to
 * SearchGroupActivity.searchGroups and that result is returned.
 */
package com.lormetia.frontback.groups.activities;

import rx.functions.Func1;

final class SearchGroupQueryFunc implements Func1 {
  private final SearchGroupActivity activity;

  private SearchGroupQueryFunc(SearchGroupActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(SearchGroupActivity activity) {
    return new SearchGroupQueryFunc(activity);
  }

  @Override
  public Object call(Object p1) {
    // A non-String value throws ClassCastException here.
    return SearchGroupActivity.searchGroups(activity, (String) p1);
  }
}

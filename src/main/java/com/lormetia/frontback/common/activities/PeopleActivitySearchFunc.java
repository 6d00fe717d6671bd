/*
 * RxJava Func1 that maps each emitted String query to the captured PeopleActivity's
 * getSearchListData result, with one call per query.
 */
package com.lormetia.frontback.common.activities;

import rx.functions.Func1;

final class PeopleActivitySearchFunc implements Func1 {
  private final PeopleActivity activity;

  private PeopleActivitySearchFunc(PeopleActivity activity) {
    this.activity = activity;
  }

  public static Func1 forActivity(PeopleActivity activity) {
    return new PeopleActivitySearchFunc(activity);
  }

  @Override
  public Object call(Object query) {
    return activity.getSearchListData((String) query);
  }
}

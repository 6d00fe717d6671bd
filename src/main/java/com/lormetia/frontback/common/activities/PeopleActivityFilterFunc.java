/*
 * RxJava Func1 that takes each Boolean from the stream and returns PeopleActivity.getListData for
 * the activity, query and user id fixed at creation; a null userId is passed on as is.
 */
package com.lormetia.frontback.common.activities;

import rx.functions.Func1;

final class PeopleActivityFilterFunc implements Func1 {
  private final PeopleActivity activity;
  private final String query;
  private final Long userId;

  private PeopleActivityFilterFunc(PeopleActivity activity, String query, Long userId) {
    this.activity = activity;
    this.query = query;
    this.userId = userId;
  }

  public static Func1 forActivityQuery(PeopleActivity activity, String query, Long userId) {
    return new PeopleActivityFilterFunc(activity, query, userId);
  }

  @Override
  public Object call(Object input) {
    return PeopleActivity.getListData(activity, query, userId, (Boolean) input);
  }
}

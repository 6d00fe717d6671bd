/*
 * RxJava Func1 that pairs the query fixed at creation with each Boolean from the stream, building
 * a value through PeopleActivity.newData(query, isSearch).
 */
package com.lormetia.frontback.common.activities;

import rx.functions.Func1;

final class PeopleActivityQueryFunc implements Func1 {
  private final String query;

  private PeopleActivityQueryFunc(String query) {
    this.query = query;
  }

  public static Func1 forQuery(String query) {
    return new PeopleActivityQueryFunc(query);
  }

  @Override
  public Object call(Object isSearch) {
    return PeopleActivity.newData(query, (Boolean) isSearch);
  }
}

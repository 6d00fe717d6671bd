/*
 * Stateless singleton RxJava Func1 that maps each PeopleActivity.Data item to the result of the
 * static PeopleActivity.getPeopleList.
 */
package com.lormetia.frontback.common.activities;

import rx.functions.Func1;

final class PeopleActivityMapFunc implements Func1 {
  private static final PeopleActivityMapFunc INSTANCE = new PeopleActivityMapFunc();

  private PeopleActivityMapFunc() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object listData) {
    return PeopleActivity.getPeopleList((PeopleActivity.Data) listData);
  }
}

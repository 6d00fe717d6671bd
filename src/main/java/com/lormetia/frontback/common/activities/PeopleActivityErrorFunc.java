/*
 * Stateless singleton RxJava Func1 that maps each error Throwable to the result of the static
 * PeopleActivity.loadLocalFirstAvailable.
 */
package com.lormetia.frontback.common.activities;

import rx.functions.Func1;

final class PeopleActivityErrorFunc implements Func1 {
  private static final PeopleActivityErrorFunc INSTANCE = new PeopleActivityErrorFunc();

  private PeopleActivityErrorFunc() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object error) {
    return PeopleActivity.loadLocalFirstAvailable((Throwable) error);
  }
}

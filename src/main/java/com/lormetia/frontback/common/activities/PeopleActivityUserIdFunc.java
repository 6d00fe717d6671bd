/*
 * RxJava Func1 that maps each Long user id to the captured PeopleActivity's getUserData result; a
 * null id is passed through as null.
 */
package com.lormetia.frontback.common.activities;

import rx.functions.Func1;

final class PeopleActivityUserIdFunc implements Func1 {
  private final PeopleActivity activity;

  private PeopleActivityUserIdFunc(PeopleActivity activity) {
    this.activity = activity;
  }

  public static Func1 forActivity(PeopleActivity activity) {
    return new PeopleActivityUserIdFunc(activity);
  }

  @Override
  public Object call(Object userId) {
    return activity.getUserData((Long) userId);
  }
}

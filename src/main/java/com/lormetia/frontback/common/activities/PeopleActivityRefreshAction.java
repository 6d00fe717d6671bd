/*
 * RxJava Action0 that calls refreshUsers on the captured PeopleActivity each time it is invoked,
 * taking no value from the stream.
 */
package com.lormetia.frontback.common.activities;

import rx.functions.Action0;

final class PeopleActivityRefreshAction implements Action0 {
  private final PeopleActivity activity;

  private PeopleActivityRefreshAction(PeopleActivity activity) {
    this.activity = activity;
  }

  public static Action0 forActivity(PeopleActivity activity) {
    return new PeopleActivityRefreshAction(activity);
  }

  @Override
  public void call() {
    activity.refreshUsers();
  }
}

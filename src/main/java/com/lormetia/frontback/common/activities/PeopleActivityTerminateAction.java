/*
 * RxJava Action0 that calls onRequestTerminated on the captured PeopleActivity whenever it is
 * invoked, taking no value from the stream.
 */
package com.lormetia.frontback.common.activities;

import rx.functions.Action0;

final class PeopleActivityTerminateAction implements Action0 {
  private final PeopleActivity activity;

  private PeopleActivityTerminateAction(PeopleActivity activity) {
    this.activity = activity;
  }

  public static Action0 forActivity(PeopleActivity activity) {
    return new PeopleActivityTerminateAction(activity);
  }

  @Override
  public void call() {
    activity.onRequestTerminated();
  }
}

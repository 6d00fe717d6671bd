/*
 * RxJava Action1 error handler, built through forActivity, that casts each error to Throwable and
 * hands it to the captured PeopleActivity's showError.
 */
package com.lormetia.frontback.common.activities;

import rx.functions.Action1;

final class PeopleActivityErrorAction implements Action1 {
  private final PeopleActivity activity;

  private PeopleActivityErrorAction(PeopleActivity activity) {
    this.activity = activity;
  }

  public static Action1 forActivity(PeopleActivity activity) {
    return new PeopleActivityErrorAction(activity);
  }

  @Override
  public void call(Object error) {
    activity.showError((Throwable) error);
  }
}

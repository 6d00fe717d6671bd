/*
 * RxJava Action1 that routes each load error, cast to Throwable, to the captured PeopleActivity's
 * onLoadError, a different method from the showError used by PeopleActivityErrorAction.
 */
package com.lormetia.frontback.common.activities;

import rx.functions.Action1;

final class PeopleActivityLoadErrorAction implements Action1 {
  private final PeopleActivity activity;

  private PeopleActivityLoadErrorAction(PeopleActivity activity) {
    this.activity = activity;
  }

  public static Action1 forActivity(PeopleActivity activity) {
    return new PeopleActivityLoadErrorAction(activity);
  }

  @Override
  public void call(Object error) {
    activity.onLoadError((Throwable) error);
  }
}

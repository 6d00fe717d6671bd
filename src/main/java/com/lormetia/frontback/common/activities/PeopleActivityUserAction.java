/*
 * RxJava Action1 that casts each item to UsersResponse and passes it to the captured
 * PeopleActivity's onUsersReceived, while PeopleActivityUpdateAction targets onUsersUpdated
 * instead.
 */
package com.lormetia.frontback.common.activities;

import com.lormetia.frontback.API.UsersResponse;

import rx.functions.Action1;

final class PeopleActivityUserAction implements Action1 {
  private final PeopleActivity activity;

  private PeopleActivityUserAction(PeopleActivity activity) {
    this.activity = activity;
  }

  public static Action1 forActivity(PeopleActivity activity) {
    return new PeopleActivityUserAction(activity);
  }

  @Override
  public void call(Object usersResponse) {
    activity.onUsersReceived((UsersResponse) usersResponse);
  }
}

/*
 * RxJava Action1 that casts each item to UsersResponse and passes it to the captured
 * PeopleActivity's onUsersUpdated; PeopleActivityUserAction does the same for onUsersReceived.
 */
package com.lormetia.frontback.common.activities;

import com.lormetia.frontback.API.UsersResponse;

import rx.functions.Action1;

final class PeopleActivityUpdateAction implements Action1 {
  private final PeopleActivity activity;

  private PeopleActivityUpdateAction(PeopleActivity activity) {
    this.activity = activity;
  }

  public static Action1 forActivity(PeopleActivity activity) {
    return new PeopleActivityUpdateAction(activity);
  }

  @Override
  public void call(Object usersResponse) {
    activity.onUsersUpdated((UsersResponse) usersResponse);
  }
}

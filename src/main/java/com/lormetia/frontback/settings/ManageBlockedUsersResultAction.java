/*
 * Wraps ManageBlockedUsersActivity.onBlockedUsersLoaded as an RxJava Action1, so each
 * UsersResponse the stream emits is passed to the activity.
 */
package com.lormetia.frontback.settings;

import com.lormetia.frontback.API.UsersResponse;

import rx.functions.Action1;

final class ManageBlockedUsersResultAction implements Action1<UsersResponse> {
  private final ManageBlockedUsersActivity activity;

  private ManageBlockedUsersResultAction(ManageBlockedUsersActivity activity) {
    this.activity = activity;
  }

  public static Action1<UsersResponse> create(ManageBlockedUsersActivity activity) {
    return new ManageBlockedUsersResultAction(activity);
  }

  /**
   * Runs once per emitted response, so every emission is delivered to onBlockedUsersLoaded.
   */
  @Override public void call(UsersResponse o) {
    activity.onBlockedUsersLoaded(o);
  }
}

/*
 * Rx Action1 that casts each emitted value to CurrentUser and passes it, with the captured
 * activity, to the static GroupsActivity.onCurrentUser rather than to an instance method.
 */
package com.lormetia.frontback.groups;

import com.lormetia.frontback.API.CurrentUser;

import rx.functions.Action1;

final class GroupsNetworkResultAction implements Action1 {
  private final GroupsActivity activity;

  private GroupsNetworkResultAction(GroupsActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(GroupsActivity activity) {
    return new GroupsNetworkResultAction(activity);
  }

  @Override
  public void call(Object arg) {
    GroupsActivity.onCurrentUser(activity, (CurrentUser) arg);
  }
}

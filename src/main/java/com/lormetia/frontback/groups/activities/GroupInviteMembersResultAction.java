/*
 * Action1 bound to a GroupInviteMembersActivity that forwards each emitted BulkMembershipResponse,
 * with the activity, to GroupInviteMembersActivity.onMembersInvited.
 */
package com.lormetia.frontback.groups.activities;

import rx.functions.Action1;

final class GroupInviteMembersResultAction implements Action1 {
  private final GroupInviteMembersActivity activity;

  private GroupInviteMembersResultAction(GroupInviteMembersActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(GroupInviteMembersActivity activity) {
    return new GroupInviteMembersResultAction(activity);
  }

  @Override
  public void call(Object p1) {
    // A value of another type throws ClassCastException before the activity is reached.
    GroupInviteMembersActivity.onMembersInvited(activity, (com.lormetia.frontback.groups.api.models.BulkMembershipResponse) p1);
  }
}

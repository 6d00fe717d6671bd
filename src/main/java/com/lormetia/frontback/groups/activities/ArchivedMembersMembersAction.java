/*
 * Adapts an RxJava Action1 to ArchivedMembersActivity.onMembersLoaded, passing the held activity
 * and each emitted GroupMembersResponse.
 */
package com.lormetia.frontback.groups.activities;

import rx.functions.Action1;

final class ArchivedMembersMembersAction implements Action1 {
  private final ArchivedMembersActivity activity;

  private ArchivedMembersMembersAction(ArchivedMembersActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(ArchivedMembersActivity activity) {
    return new ArchivedMembersMembersAction(activity);
  }

  @Override
  public void call(Object p1) {
    // A value that is not a GroupMembersResponse throws ClassCastException before the activity is
    // reached.
    ArchivedMembersActivity.onMembersLoaded(activity, (com.lormetia.frontback.groups.api.models.GroupMembersResponse) p1);
  }
}

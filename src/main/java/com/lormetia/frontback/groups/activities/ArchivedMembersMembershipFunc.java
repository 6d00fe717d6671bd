/*
 * Adapts an RxJava Func1 to ArchivedMembersActivity.onMembershipChanged, binding the activity and
 * a group id at creation so each call forwards both with the incoming Membership.
 */
package com.lormetia.frontback.groups.activities;

import com.lormetia.frontback.common.database.entities.Membership;

import rx.functions.Func1;

final class ArchivedMembersMembershipFunc implements Func1 {
  private final ArchivedMembersActivity activity;

  private final long groupId;

  private ArchivedMembersMembershipFunc(ArchivedMembersActivity activity, long groupId) {
    this.activity = activity;
    this.groupId = groupId;
  }

  public static Func1 create(ArchivedMembersActivity activity, long groupId) {
    return new ArchivedMembersMembershipFunc(activity, groupId);
  }

  @Override
  public Object call(Object p1) {
    // The output is whatever onMembershipChanged returns; groupId is fixed per instance, so
    // another group needs a new instance from create.
    return ArchivedMembersActivity.onMembershipChanged(activity, groupId, (Membership) p1);
  }
}

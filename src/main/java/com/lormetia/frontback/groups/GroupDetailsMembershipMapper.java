/*
 * Rx Func1 that maps each Membership through GroupDetailsActivity.mapMembership together with the
 * groupId captured at creation, so every item in one stream is mapped against the same group. The
 * mapped value is returned as an untyped Object.
 */
package com.lormetia.frontback.groups;

import com.lormetia.frontback.common.database.entities.Membership;

import rx.functions.Func1;

final class GroupDetailsMembershipMapper implements Func1 {
  private final GroupDetailsActivity activity;
  private final long groupId;

  private GroupDetailsMembershipMapper(GroupDetailsActivity activity, long groupId) {
    this.activity = activity;
    this.groupId = groupId;
  }

  public static Func1 create(GroupDetailsActivity activity, long groupId) {
    return new GroupDetailsMembershipMapper(activity, groupId);
  }

  @Override
  public Object call(Object arg) {
    return activity.mapMembership(groupId, (Membership) arg);
  }
}

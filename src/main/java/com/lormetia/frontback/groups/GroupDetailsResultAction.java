/*
 * Rx Action1 that casts each emitted value to GroupMembersResponse and hands it to
 * GroupDetailsActivity.onMembersResponse; a value of another type throws ClassCastException before
 * the activity is called.
 */
package com.lormetia.frontback.groups;

import com.lormetia.frontback.groups.api.models.GroupMembersResponse;

import rx.functions.Action1;

final class GroupDetailsResultAction implements Action1 {
  private final GroupDetailsActivity activity;

  private GroupDetailsResultAction(GroupDetailsActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(GroupDetailsActivity activity) {
    return new GroupDetailsResultAction(activity);
  }

  @Override
  public void call(Object arg) {
    activity.onMembersResponse((GroupMembersResponse) arg);
  }
}

/*
 * Rx Action1 that casts each emitted value to GroupsListResponse and delivers it to
 * GroupsActivity.onGroupsLoaded; a value of another type throws ClassCastException.
 */
package com.lormetia.frontback.groups;

import com.lormetia.frontback.groups.api.models.GroupsListResponse;

import rx.functions.Action1;

final class GroupsResponseAction implements Action1 {
  private final GroupsActivity activity;

  private GroupsResponseAction(GroupsActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(GroupsActivity activity) {
    return new GroupsResponseAction(activity);
  }

  @Override
  public void call(Object arg) {
    activity.onGroupsLoaded((GroupsListResponse) arg);
  }
}

/*
 * Rx Action1 that casts each emitted value to GroupOperationResponse and delivers it to
 * GroupDetailsActivity.onGroupOperationResponse; a value of another type throws ClassCastException
 * first.
 */
package com.lormetia.frontback.groups;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

final class GroupDetailsLoadAction implements Action1 {
  private final GroupDetailsActivity activity;

  private GroupDetailsLoadAction(GroupDetailsActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(GroupDetailsActivity activity) {
    return new GroupDetailsLoadAction(activity);
  }

  @Override
  public void call(Object arg) {
    activity.onGroupOperationResponse((GroupOperationResponse) arg);
  }
}

/*
 * Rx Action1 that casts each emitted value to Group and passes it to
 * GroupDetailsActivity.showGroup; the private constructor leaves create as the only way to build
 * one.
 */
package com.lormetia.frontback.groups;

import com.lormetia.frontback.common.database.entities.Group;

import rx.functions.Action1;

final class GroupDetailsGroupConsumer implements Action1 {
  private final GroupDetailsActivity activity;

  private GroupDetailsGroupConsumer(GroupDetailsActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(GroupDetailsActivity activity) {
    return new GroupDetailsGroupConsumer(activity);
  }

  @Override
  public void call(Object arg) {
    activity.showGroup((Group) arg);
  }
}

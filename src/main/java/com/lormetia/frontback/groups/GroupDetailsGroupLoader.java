/*
 * Rx Action1 that casts each emitted value to Group and binds it via
 * GroupDetailsActivity.bindGroup; a value of another type fails with ClassCastException before the
 * activity sees it.
 */
package com.lormetia.frontback.groups;

import com.lormetia.frontback.common.database.entities.Group;

import rx.functions.Action1;

final class GroupDetailsGroupLoader implements Action1 {
  private final GroupDetailsActivity activity;

  private GroupDetailsGroupLoader(GroupDetailsActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(GroupDetailsActivity activity) {
    return new GroupDetailsGroupLoader(activity);
  }

  @Override
  public void call(Object arg) {
    activity.bindGroup((Group) arg);
  }
}

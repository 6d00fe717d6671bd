/*
 * Rx error callback that casts each value to Throwable and hands it to
 * GroupDetailsActivity.handleError; a value of any other type throws ClassCastException.
 */
package com.lormetia.frontback.groups;

import rx.functions.Action1;

final class GroupDetailsErrorAction implements Action1 {
  private final GroupDetailsActivity activity;

  private GroupDetailsErrorAction(GroupDetailsActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(GroupDetailsActivity activity) {
    return new GroupDetailsErrorAction(activity);
  }

  @Override
  public void call(Object arg) {
    activity.handleError((Throwable) arg);
  }
}

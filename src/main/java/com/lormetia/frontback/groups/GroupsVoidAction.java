/*
 * Rx Action1 that casts each value to Void and passes it, with the activity, to the static
 * GroupsActivity.onVoidResult; a non-null value of another type throws ClassCastException.
 */
package com.lormetia.frontback.groups;

import rx.functions.Action1;

final class GroupsVoidAction implements Action1 {
  private final GroupsActivity activity;

  private GroupsVoidAction(GroupsActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(GroupsActivity activity) {
    return new GroupsVoidAction(activity);
  }

  @Override
  public void call(Object arg) {
    GroupsActivity.onVoidResult(activity, (Void) arg);
  }
}

/*
 * Rx Action1 that casts each emitted value to CharSequence and hands it to
 * GroupsActivity.onSearchQuery; values of other types throw ClassCastException.
 */
package com.lormetia.frontback.groups;

import rx.functions.Action1;

final class GroupsSearchAction implements Action1 {
  private final GroupsActivity activity;

  private GroupsSearchAction(GroupsActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(GroupsActivity activity) {
    return new GroupsSearchAction(activity);
  }

  @Override
  public void call(Object arg) {
    activity.onSearchQuery((CharSequence) arg);
  }
}

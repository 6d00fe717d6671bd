/*
 * Rx Action1 that casts each value to GroupSearchResult and passes it to
 * GroupsActivity.onSearchResult; a value of any other type throws ClassCastException.
 */
package com.lormetia.frontback.groups;

import rx.functions.Action1;

final class GroupsResultAction implements Action1 {
  private final GroupsActivity activity;

  private GroupsResultAction(GroupsActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(GroupsActivity activity) {
    return new GroupsResultAction(activity);
  }

  @Override
  public void call(Object arg) {
    activity.onSearchResult((GroupSearchResult) arg);
  }
}

/*
 * Rx Func1 that turns each emitted CharSequence query into the result of the static
 * GroupsActivity.searchGroups, which is called with the captured activity.
 */
package com.lormetia.frontback.groups;

import rx.functions.Func1;

final class GroupsSearchMapper implements Func1 {
  private final GroupsActivity activity;

  private GroupsSearchMapper(GroupsActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(GroupsActivity activity) {
    return new GroupsSearchMapper(activity);
  }

  @Override
  public Object call(Object arg) {
    return GroupsActivity.searchGroups(activity, (CharSequence) arg);
  }
}

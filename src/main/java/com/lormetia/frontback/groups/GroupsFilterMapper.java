/*
 * Rx Func1 that filters each emitted List with the query captured at creation. It calls the static
 * GroupsActivity.filterGroups with the activity, query and list, and returns that method's result.
 */
package com.lormetia.frontback.groups;

import java.util.List;

import rx.functions.Func1;

final class GroupsFilterMapper implements Func1 {
  private final GroupsActivity activity;
  private final CharSequence query;

  private GroupsFilterMapper(GroupsActivity activity, CharSequence query) {
    this.activity = activity;
    this.query = query;
  }

  public static Func1 create(GroupsActivity activity, CharSequence query) {
    return new GroupsFilterMapper(activity, query);
  }

  @Override
  public Object call(Object arg) {
    return GroupsActivity.filterGroups(activity, query, (List) arg);
  }
}

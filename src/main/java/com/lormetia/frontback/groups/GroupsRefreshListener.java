/*
 * Turns a SwipeRefreshLayout refresh gesture into a call to GroupsActivity.fetchCurrentUserGroups.
 * Every pull runs that method with no arguments and leaves the rest to it.
 */
package com.lormetia.frontback.groups;

import android.support.v4.widget.SwipeRefreshLayout;

final class GroupsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final GroupsActivity activity;

  private GroupsRefreshListener(GroupsActivity activity) {
    this.activity = activity;
  }

  public static SwipeRefreshLayout.OnRefreshListener create(GroupsActivity activity) {
    return new GroupsRefreshListener(activity);
  }

  @Override
  public void onRefresh() {
    activity.fetchCurrentUserGroups();
  }
}

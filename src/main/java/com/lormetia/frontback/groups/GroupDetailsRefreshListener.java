/*
 * Turns a SwipeRefreshLayout pull-to-refresh gesture into a call to
 * GroupDetailsActivity.refreshGroup. It passes no arguments, so what gets reloaded is decided
 * entirely inside that method.
 */
package com.lormetia.frontback.groups;

import android.support.v4.widget.SwipeRefreshLayout;

final class GroupDetailsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final GroupDetailsActivity activity;

  private GroupDetailsRefreshListener(GroupDetailsActivity activity) {
    this.activity = activity;
  }

  public static SwipeRefreshLayout.OnRefreshListener create(GroupDetailsActivity activity) {
    return new GroupDetailsRefreshListener(activity);
  }

  @Override
  public void onRefresh() {
    activity.refreshGroup();
  }
}

/*
 * Swipe-to-refresh listener bound to one ArchivedMembersActivity; each refresh gesture calls
 * ArchivedMembersActivity.refreshMembers with that activity.
 */
package com.lormetia.frontback.groups.activities;

import android.support.v4.widget.SwipeRefreshLayout;

final class ArchivedMembersRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final ArchivedMembersActivity activity;

  private ArchivedMembersRefreshListener(ArchivedMembersActivity activity) {
    this.activity = activity;
  }

  public static SwipeRefreshLayout.OnRefreshListener create(ArchivedMembersActivity activity) {
    return new ArchivedMembersRefreshListener(activity);
  }

  @Override
  public void onRefresh() {
    // The listener holds no state of its own, so repeated refreshes each make the same call.
    ArchivedMembersActivity.refreshMembers(activity);
  }
}

/*
 * Pull-to-refresh handler for UserGroupsActivity: it reloads from the first page by passing a null
 * cursor, which makes the load listener replace the list instead of appending to it.
 */
package com.lormetia.frontback.groups;

import android.support.v4.widget.SwipeRefreshLayout;

final class UserGroupsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final UserGroupsActivity activity;

    private UserGroupsRefreshListener(UserGroupsActivity activity) {
        this.activity = activity;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(UserGroupsActivity activity) {
        return new UserGroupsRefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        activity.loadGroups(null);
    }
}

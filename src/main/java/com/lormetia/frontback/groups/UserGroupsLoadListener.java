/*
 * Success handler for a user-groups page: a null beforeId replaces the adapter data, while any
 * other value appends the page to a copy of the current data. The loading row stays when the last
 * group has a next id, and the refresh spinner stops in both cases.
 */
package com.lormetia.frontback.groups;

import com.lormetia.frontback.common.database.entities.Group;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

final class UserGroupsLoadListener implements Action1 {

    private final UserGroupsActivity activity;
    private final Long beforeId;

    private UserGroupsLoadListener(UserGroupsActivity activity, Long beforeId) {
        this.activity = activity;
        this.beforeId = beforeId;
    }

    public static Action1 create(UserGroupsActivity activity, Long beforeId) {
        return new UserGroupsLoadListener(activity, beforeId);
    }

    @Override
    public void call(Object o) {
        List<Group> groups = (List<Group>) o;
        if (beforeId == null) {
            activity.groupsAdapter.setDataAndNotify(groups);
        } else {
            // The copy leaves the adapter's own list untouched until setDataAndNotify; for
            // example, 20 groups shown plus a page of 20 gives 40.
            List<Group> groupArrayList = new ArrayList<>(activity.groupsAdapter.getData());
            groupArrayList.addAll(groups);
            activity.groupsAdapter.setDataAndNotify(groupArrayList);
        }
        // An empty page hides the loading row without indexing into the list.
        activity.groupsAdapter.setShowLoading(!groups.isEmpty() && groups.get(groups.size() - 1).hasNextId());
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}

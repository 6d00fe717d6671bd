/*
 * Adapter item callback for UserGroupsActivity: given a Group, it asks the activity to load the
 * following page, using that group's next_before_id as the cursor.
 */
package com.lormetia.frontback.groups;

import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.database.entities.Group;

final class UserGroupClickListener implements PaginatedAdapter.ItemConsumer {

    private final UserGroupsActivity activity;

    private UserGroupClickListener(UserGroupsActivity activity) {
        this.activity = activity;
    }

    public static PaginatedAdapter.ItemConsumer create(UserGroupsActivity activity) {
        return new UserGroupClickListener(activity);
    }

    @Override
    public void accept(Object o) {
        // Throws ClassCastException if the adapter passes anything but a Group.
        Group group = (Group) o;
        activity.loadGroups(group.getNext_before_id());
    }
}

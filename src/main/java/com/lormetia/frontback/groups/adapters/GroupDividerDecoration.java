/*
 * Decides where dividers go in a list of groups. A divider is drawn below a row only when the next
 * row's group has a different status, so dividers separate runs of groups that share a status.
 */
package com.lormetia.frontback.groups.adapters;

import android.content.Context;

import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.views.DividerItemDecoration;

public class GroupDividerDecoration extends DividerItemDecoration {
    private GroupsAdapter groupsAdapter;

    public GroupDividerDecoration(Context context, int orientation, GroupsAdapter groupsAdapter) {
        super(context, orientation);
        this.groupsAdapter = groupsAdapter;
    }

    @Override
    protected boolean shouldDrawDivider(int position) {
        Group item = groupsAdapter.getItem(position);
        Group nextItem = groupsAdapter.getItem(position + 1);
        // If either lookup yields null, no divider is drawn for this position.
        return item != null && nextItem != null && !item.hasSameGroupStatus(nextItem);
    }
}

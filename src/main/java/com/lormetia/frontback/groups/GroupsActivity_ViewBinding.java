/*
 * Binds the swipe-refresh layout, recycler view, add button and grid column count into a
 * GroupsActivity, after the parent class has bound the toolbar. Lookup throws if any of the three
 * ids is missing from the layout.
 */
package com.lormetia.frontback.groups;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;

public class GroupsActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private GroupsActivity target;

    public GroupsActivity_ViewBinding(GroupsActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public GroupsActivity_ViewBinding(GroupsActivity target, View source) {
        // The parent binds its fields first, from the same source view.
        super(target, source);
        this.target = target;
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ptr_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_add_group, "field 'floatingActionButton'", FloatingActionButton.class);
        // Read from an integer resource, so the column count can differ by screen configuration.
        target.spanCount = source.getContext().getResources().getInteger(R.integer.group_grid_number);
    }
}

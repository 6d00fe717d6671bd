/*
 * Binds the swipe-refresh layout, recycler view, add button and grid column count into a
 * UserGroupsActivity, after the parent class has bound the toolbar. The add button is bound as a
 * plain View, so any view type under that id is accepted.
 */
package com.lormetia.frontback.groups;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;

public class UserGroupsActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private UserGroupsActivity target;

    public UserGroupsActivity_ViewBinding(UserGroupsActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public UserGroupsActivity_ViewBinding(UserGroupsActivity target, View source) {
        super(target, source);
        this.target = target;
        // Uses the same ids as GroupsActivity_ViewBinding, since both screens inflate
        // activity_groups_layout; a missing id throws during binding.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ptr_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.addGroup = Utils.findRequiredView(source, R.id.fab_add_group, "field 'addGroup'");
        target.spanCount = source.getContext().getResources().getInteger(R.integer.group_grid_number);
    }
}

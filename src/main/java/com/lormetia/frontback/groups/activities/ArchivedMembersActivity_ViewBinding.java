/*
 * Binds ArchivedMembersActivity's two list views from a view tree, after the toolbar base binding
 * has run. The one-argument constructor uses the window's decor view. findRequiredViewAsType
 * throws if an id is missing or has the wrong type, so the layout must contain ptr_layout and
 * ptr_recycler_view.
 */
package com.lormetia.frontback.groups.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;

public class ArchivedMembersActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private ArchivedMembersActivity target;

  public ArchivedMembersActivity_ViewBinding(ArchivedMembersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArchivedMembersActivity_ViewBinding(ArchivedMembersActivity target, View view) {
    super(target, view);
    this.target = target;

    target.swipeRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.ptr_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.ptr_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }
}

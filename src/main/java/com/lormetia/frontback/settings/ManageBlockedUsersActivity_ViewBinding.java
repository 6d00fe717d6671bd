/*
 * Binds the blocked-users screen's swipe refresh layout and list to the activity's fields after
 * the toolbar base binding; the one-argument constructor roots the lookups at the window's decor
 * view, and a missing id makes the lookups throw with the field name.
 */
package com.lormetia.frontback.settings;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;

public class ManageBlockedUsersActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private ManageBlockedUsersActivity target;

  public ManageBlockedUsersActivity_ViewBinding(ManageBlockedUsersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManageBlockedUsersActivity_ViewBinding(ManageBlockedUsersActivity target, View source) {
    super(target, source);

    this.target = target;

    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.blocked_users, "field 'recyclerView'", RecyclerView.class);
  }
}

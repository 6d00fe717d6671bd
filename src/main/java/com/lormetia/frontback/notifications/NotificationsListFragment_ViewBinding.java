/*
 * Looks up the fragment's refresh layout and list by id, failing with the field name if a view is
 * missing or has the wrong type. unbind clears both view fields and the target reference so the
 * views are no longer held.
 */
package com.lormetia.frontback.notifications;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lormetia.frontback.R;

public class NotificationsListFragment_ViewBinding implements Unbinder {
  private NotificationsListFragment target;

  public NotificationsListFragment_ViewBinding(NotificationsListFragment target, View source) {
    this.target = target;

    target.refreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

    @Override
    public void unbind() {
        if (target != null) {
            target.refreshLayout = null;
            target.recyclerView = null;
        }
        target = null;
    }
}

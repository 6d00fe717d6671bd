/*
 * ButterKnife binding that looks up the RecyclerView with id ptr_recycler_view in the source view
 * and assigns it to the presenter; unbind clears that field.
 */
package com.lormetia.frontback.groups.presenters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class GroupInviteMembersPresenter_ViewBinding implements Unbinder {
  private GroupInviteMembersPresenter target;

  public GroupInviteMembersPresenter_ViewBinding(GroupInviteMembersPresenter target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ptr_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupInviteMembersPresenter target = this.target;
    // A second unbind call throws, because the first one set the target reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

/*
 * Attaches MembershipViewHolder's eight view fields to the row's views by id and clears them
 * again. Every lookup is required, so a row layout that lacks one of these ids, or holds a view of
 * another type, fails in the constructor rather than during a later bind. unbind nulls all eight
 * fields and the target, and a second call throws IllegalStateException.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.views.LoadingAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;

public class MembershipViewHolder_ViewBinding implements Unbinder {
  private MembershipViewHolder target;

  public MembershipViewHolder_ViewBinding(MembershipViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.item_list_user_group_name, "field 'name'", TextView.class);
    target.subname = Utils.findRequiredViewAsType(source, R.id.item_list_user_group_subname, "field 'subname'", TextView.class);
    target.actions = Utils.findRequiredViewAsType(source, R.id.overflow_actions, "field 'actions'", ImageView.class);
    target.ownerLayout = Utils.findRequiredViewAsType(source, R.id.owner_layout, "field 'ownerLayout'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", LoadingAnimationView.class);
    target.userStatus = Utils.findRequiredViewAsType(source, R.id.user_status, "field 'userStatus'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", SimpleDraweeView.class);
    // badgeView is bound as an ImageView, unlike the TextView badges of the group rows, because it
    // holds the poster icon.
    target.badgeView = Utils.findRequiredViewAsType(source, R.id.badgeView, "field 'badgeView'", ImageView.class);
  }
  
  @Override
  public void unbind() {
    MembershipViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.subname = null;
    target.actions = null;
    target.ownerLayout = null;
    target.progressBar = null;
    target.userStatus = null;
    target.imageView = null;
    target.badgeView = null;

    this.target = null;
  }
}

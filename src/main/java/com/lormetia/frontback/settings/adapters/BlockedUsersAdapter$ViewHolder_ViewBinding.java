/*
 * Butter Knife binding for BlockedUsersAdapter.ViewHolder: the constructor finds four views in the
 * row and assigns them to the holder's fields, and unbind sets them back to null. The views are
 * usable only after construction, and unbind may run just once.
 */
package com.lormetia.frontback.settings.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BlockedUsersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BlockedUsersAdapter.ViewHolder target;

  public BlockedUsersAdapter$ViewHolder_ViewBinding(BlockedUsersAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field description goes into that error message.
    target.image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_list_user_image, "field 'image'", SimpleDraweeView.class);
    target.username = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_list_user_primary_text, "field 'username'", TextView.class);
    target.name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_list_user_secondary_text, "field 'name'", TextView.class);
    target.followButton = butterknife.internal.Utils.findRequiredView(source, R.id.item_list_user_follow_user, "field 'followButton'");
  }

  @Override
  public void unbind() {
    BlockedUsersAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.username = null;
    target.name = null;
    target.followButton = null;
  }
}

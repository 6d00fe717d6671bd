/*
 * Connects BaseGroupViewHolder's view fields to the views of a row and releases them again. The
 * constructor looks up each view by id: required lookups fail if the view is absent, and optional
 * ones leave the field null. unbind clears every field and may be called once; a second call
 * throws IllegalStateException.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BaseGroupViewHolder_ViewBinding implements Unbinder {
  private BaseGroupViewHolder target;

  public BaseGroupViewHolder_ViewBinding(BaseGroupViewHolder target, View source) {
    this.target = target;

    // message, badgeView and publicImageView are optional, so layouts without them still bind.
    // name, avatar and rootView must exist.
    target.message = Utils.findOptionalViewAsType(source, R.id.item_list_group_message, "field 'message'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_list_group_name, "field 'name'", TextView.class);
    target.badgeView = Utils.findOptionalViewAsType(source, R.id.badgeView, "field 'badgeView'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", SimpleDraweeView.class);
    target.publicImageView = Utils.findOptionalViewAsType(source, R.id.item_list_group_public_image, "field 'publicImageView'", ImageView.class);
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
  }
  
  @Override
  public void unbind() {
    BaseGroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.message = null;
    target.name = null;
    target.badgeView = null;
    target.avatar = null;
    target.publicImageView = null;
    target.rootView = null;

    this.target = null;
  }
}

/*
 * Attaches PostGroupViewHolder's photo field to its required image view by id, failing at
 * construction if the layout lacks it. unbind clears the field and throws IllegalStateException if
 * called twice.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PostGroupViewHolder_ViewBinding implements Unbinder {
  private PostGroupViewHolder target;

  public PostGroupViewHolder_ViewBinding(PostGroupViewHolder target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'photo'", SimpleDraweeView.class);
  }
  
  @Override
  public void unbind() {
    PostGroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photo = null;

    this.target = null;
  }
}

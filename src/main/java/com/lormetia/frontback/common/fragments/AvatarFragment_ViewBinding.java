/*
 * ButterKnife binding that finds the description, share and edit TextViews of AvatarFragment in
 * the inflated layout, after the superclass binds the photo view. unbind clears these fields first
 * and then the superclass's.
 */
package com.lormetia.frontback.common.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class AvatarFragment_ViewBinding extends SlideshowFragment_ViewBinding {
  private AvatarFragment target;

  public AvatarFragment_ViewBinding(AvatarFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if an ID is missing from the layout or points to another view
    // type.
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
  }

  /**
   * On a second call target is already null, so the clearing is skipped and super.unbind reports
   * the cleared state.
   */
  @Override
  public void unbind() {
    AvatarFragment target = this.target;
    this.target = null;
    if (target != null) {
      target.tvDescription = null;
      target.tvShare = null;
      target.tvEdit = null;
    }

    super.unbind();
  }
}

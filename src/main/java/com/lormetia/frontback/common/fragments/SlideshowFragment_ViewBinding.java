/*
 * ButterKnife binding for the photo view of SlideshowFragment, which AvatarFragment_ViewBinding
 * extends. Because target is cleared on the first unbind, a second unbind throws
 * IllegalStateException.
 */
package com.lormetia.frontback.common.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SlideshowFragment_ViewBinding implements Unbinder {
  private SlideshowFragment target;

  public SlideshowFragment_ViewBinding(SlideshowFragment target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'photo'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    SlideshowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
  }
}

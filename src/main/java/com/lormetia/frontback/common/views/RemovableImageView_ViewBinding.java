/*
 * The binding ButterKnife uses for RemovableImageView. It fills the close and main image view
 * fields by id from the source view, checking that each is an ImageView.
 */
package com.lormetia.frontback.common.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class RemovableImageView_ViewBinding implements Unbinder {
  private RemovableImageView target;

  public RemovableImageView_ViewBinding(RemovableImageView target) {
    this(target, target);
  }

  public RemovableImageView_ViewBinding(RemovableImageView target, View source) {
    this.target = target;

    target.closeImageView = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'closeImageView'", ImageView.class);
    target.mainImageView = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'mainImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Only the target reference is dropped; the bound fields keep their views, and calling unbind
    // twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}

/*
 * Fills the imageView field of a LikePostButton from the like_post_button_icon id in a source view
 * and nulls it on unbind; the one-argument constructor searches the button itself.
 */
package com.lormetia.frontback.feed.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;

public class LikePostButton_ViewBinding implements Unbinder {
  private LikePostButton target;

  public LikePostButton_ViewBinding(LikePostButton target) {
    this(target, target);
  }

  public LikePostButton_ViewBinding(LikePostButton target, View source) {
    this.target = target;

    target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.like_post_button_icon, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    LikePostButton target = this.target;
    // Unbind works once: the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}

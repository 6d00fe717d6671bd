/*
 * Assigns PostButton's two child-view fields by looking them up by id, which is what its
 * ButterKnife.bind call depends on. unbind drops only the stored button reference and leaves the
 * fields set.
 */
package com.lormetia.frontback.capture.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PostButton_ViewBinding implements Unbinder {
  private PostButton button;

  public PostButton_ViewBinding(PostButton button) {
    // Uses the button itself as the root for the view lookups.
    this(button, button);
  }

  public PostButton_ViewBinding(PostButton button, View view) {
    this.button = button;

    // Throws if the id is missing or the view has another type; the quoted field name goes into
    // that error message.
    button.simpleDraweeView = Utils.findRequiredViewAsType(view, R.id.imageViewPostButton, "field 'simpleDraweeView'", SimpleDraweeView.class);
    button.targetView = Utils.findRequiredViewAsType(view, R.id.targetPostButton, "field 'targetView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Drops the bound object, as ButterKnife's generated unbind does.
    this.button = null;
  }
}

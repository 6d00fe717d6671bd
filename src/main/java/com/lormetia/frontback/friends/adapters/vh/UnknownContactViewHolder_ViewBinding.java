/*
 * Finds the image, two text views and button of an UnknownContactViewHolder by resource id and
 * assigns them to its fields, then clears those fields on unbind. findRequiredViewAsType throws if
 * a view is missing or of the wrong type, and the quoted field name appears in the message.
 */
package com.lormetia.frontback.friends.adapters.vh;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UnknownContactViewHolder_ViewBinding implements Unbinder {
  private UnknownContactViewHolder target;

  public UnknownContactViewHolder_ViewBinding(UnknownContactViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", SimpleDraweeView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.subTextView = Utils.findRequiredViewAsType(source, R.id.subTextView, "field 'subTextView'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    UnknownContactViewHolder target = this.target;
    // Clearing target before the check makes a second unbind return early instead of touching the
    // holder again.
    this.target = null;
    if (target == null) {
      return;
    }

    target.imageView = null;
    target.textView = null;
    target.subTextView = null;
    target.button = null;
  }
}

/*
 * Fills the icon and counter fields of a BadgedTabItemView by looking up their ids in a source
 * view, and clears them on unbind; the one-argument constructor searches the target view itself.
 */
package com.lormetia.frontback.feed.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;

public class BadgedTabItemView_ViewBinding implements Unbinder {
  private BadgedTabItemView target;

  public BadgedTabItemView_ViewBinding(BadgedTabItemView target) {
    this(target, target);
  }

  public BadgedTabItemView_ViewBinding(BadgedTabItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or of another type, naming the quoted
    // field in its message.
    target.icon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.counter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.counter, "field 'counter'", TextView.class);
  }

  @Override
  public void unbind() {
    BadgedTabItemView target = this.target;
    // Unbind works once: the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.counter = null;
  }
}

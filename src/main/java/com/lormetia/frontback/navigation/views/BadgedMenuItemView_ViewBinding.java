/*
 * Binds the badge view on top of the text and icon fields that the parent binding fills, and
 * clears it again on unbind.
 */
package com.lormetia.frontback.navigation.views;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class BadgedMenuItemView_ViewBinding extends MenuItemView_ViewBinding {
  private BadgedMenuItemView target;

  public BadgedMenuItemView_ViewBinding(BadgedMenuItemView target) {
    this(target, target);
  }

  public BadgedMenuItemView_ViewBinding(BadgedMenuItemView target, View source) {
    // The parent binding fills text and icon first. The badge is then looked up in the same source
    // view and must exist there as a TextView.
    super(target, source);

    this.target = target;

    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", TextView.class);
  }

  /**
   * Clears this class's own field before delegating to the parent. A second call throws because
   * target was already nulled.
   */
  @Override public void unbind() {
    BadgedMenuItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.badge = null;

    super.unbind();
  }
}

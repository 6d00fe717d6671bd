/*
 * Looks up the row's text and icon views by id and assigns them to its fields. The badged row's
 * binding extends this one.
 */
package com.lormetia.frontback.navigation.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class MenuItemView_ViewBinding implements Unbinder {
  private MenuItemView target;

  public MenuItemView_ViewBinding(MenuItemView target) {
    this(target, target);
  }

  /**
   * Throws if either id is missing or has the wrong class, so every layout returned by getLayout
   * needs both views.
   */
  public MenuItemView_ViewBinding(MenuItemView target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  /**
   * Nulls the fields after clearing target, so a second call throws. The badged binding calls this
   * after clearing its own field.
   */
  @Override public void unbind() {
    MenuItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.icon = null;
  }
}

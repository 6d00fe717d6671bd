/*
 * Binder that fills PeopleEmptyViewHolder's title and subtitle from the item view, throwing
 * through findRequiredViewAsType if either id is missing or has another type. unbind nulls both
 * fields.
 */
package com.lormetia.frontback.common.adapters.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class PeopleEmptyViewHolder_ViewBinding implements Unbinder {
  private PeopleEmptyViewHolder target;

  public PeopleEmptyViewHolder_ViewBinding(PeopleEmptyViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.empty_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.empty_subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PeopleEmptyViewHolder target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
  }
}

/*
 * Finds the place row's name and category TextViews by id and assigns them to the holder.
 */
package com.lormetia.frontback.capture.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class PlaceViewHolder_ViewBinding implements Unbinder {
  private PlaceViewHolder target;

  public PlaceViewHolder_ViewBinding(PlaceViewHolder target, View source) {
    this.target = target;

    // Throws if either id is missing or the view is not a TextView.
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'category'", TextView.class);
  }

  @Override
  public void unbind() {
    // Drops the bound object, as ButterKnife's generated unbind does.
    this.target = null;
  }
}

/*
 * Finds the header's two TextViews by id and assigns them to the holder.
 */
package com.lormetia.frontback.capture.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class PlaceHeaderViewHolder_ViewBinding implements Unbinder {
  private PlaceHeaderViewHolder target;

  public PlaceHeaderViewHolder_ViewBinding(PlaceHeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or not a TextView.
    target.headerText =
        Utils.findRequiredViewAsType(source, R.id.item_list_section_header_text, "field 'headerText'", TextView.class);
    target.subText =
        Utils.findRequiredViewAsType(source, R.id.item_list_section_header_subtext, "field 'subText'", TextView.class);
  }

  @Override
  public void unbind() {
    // Drops the bound object, as ButterKnife's generated unbind does.
    this.target = null;
  }
}

/*
 * Sets the title TextView of an AdjustmentTitleViewHolder from its item view by id. ButterKnife's
 * required lookup fails if that view is absent or of another type. unbind only clears the target
 * reference and leaves the field set.
 */
package com.lormetia.frontback.capture.toolbox.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;

public class AdjustmentsAdapter$AdjustmentTitleViewHolder_ViewBinding implements Unbinder {
  private AdjustmentsAdapter.AdjustmentTitleViewHolder target;

  public AdjustmentsAdapter$AdjustmentTitleViewHolder_ViewBinding(
      AdjustmentsAdapter.AdjustmentTitleViewHolder target, View source) {
    this.target = target;

    target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_list_section_header_text, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    // Drops the bound object, as ButterKnife's generated unbind does.
    this.target = null;
  }
}

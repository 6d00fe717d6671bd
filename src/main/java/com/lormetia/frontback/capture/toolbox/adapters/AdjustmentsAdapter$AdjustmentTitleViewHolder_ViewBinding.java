package com.lormetia.frontback.capture.toolbox.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;

/**
 * Fills title from source using id item_list_section_header_text, so the header layout must keep
 * that id.
 */
public class AdjustmentsAdapter$AdjustmentTitleViewHolder_ViewBinding implements Unbinder {
  private AdjustmentsAdapter.AdjustmentTitleViewHolder target;

  public AdjustmentsAdapter$AdjustmentTitleViewHolder_ViewBinding(
      AdjustmentsAdapter.AdjustmentTitleViewHolder target, View source) {
    this.target = target;

    target.title = butterknife.a.a_2.b(source, R.id.item_list_section_header_text, "field 'title'", TextView.class);
  }
}

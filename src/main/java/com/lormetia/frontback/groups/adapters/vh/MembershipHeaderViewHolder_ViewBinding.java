/*
 * Attaches MembershipHeaderViewHolder's section title field to its required view by id, failing if
 * the layout lacks it. unbind nulls the field once and throws IllegalStateException if called a
 * second time.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class MembershipHeaderViewHolder_ViewBinding implements Unbinder {
  private MembershipHeaderViewHolder target;

  public MembershipHeaderViewHolder_ViewBinding(MembershipHeaderViewHolder target, View source) {
    this.target = target;

    target.sectionName = Utils.findRequiredViewAsType(source, R.id.item_list_section_header_text, "field 'sectionName'", TextView.class);
  }
  
  @Override
  public void unbind() {
    MembershipHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sectionName = null;

    this.target = null;
  }
}

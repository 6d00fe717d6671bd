/*
 * Attaches InviteUserHeaderViewHolder's title field to its required view by id, failing if the
 * layout lacks it. unbind clears the field once and throws IllegalStateException on a repeat call.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class InviteUserHeaderViewHolder_ViewBinding implements Unbinder {
  private InviteUserHeaderViewHolder target;

  public InviteUserHeaderViewHolder_ViewBinding(InviteUserHeaderViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.item_list_section_header_text, "field 'title'", TextView.class);
  }
  
  @Override
  public void unbind() {
    InviteUserHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;

    this.target = null;
  }
}

/*
 * Attaches GroupsHeaderViewHolder's title and badge fields to their views by id. Both lookups are
 * required, so a layout lacking either view fails at bind time. unbind nulls both fields and
 * throws IllegalStateException if called again.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class GroupsHeaderViewHolder_ViewBinding implements Unbinder {
  private GroupsHeaderViewHolder target;

  public GroupsHeaderViewHolder_ViewBinding(GroupsHeaderViewHolder target, View source) {
    this.target = target;

    target.sectionName = Utils.findRequiredViewAsType(source, R.id.section_name, "field 'sectionName'", TextView.class);
    target.badgeView = Utils.findRequiredViewAsType(source, R.id.badgeView, "field 'badgeView'", TextView.class);
  }
  
  @Override
  public void unbind() {
    GroupsHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sectionName = null;
    target.badgeView = null;

    this.target = null;
  }
}

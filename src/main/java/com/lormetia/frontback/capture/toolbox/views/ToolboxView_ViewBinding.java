/*
 * Looks up ToolboxView's three required child views by id, assigns them to its fields, and clears
 * those fields again on unbind.
 */
package com.lormetia.frontback.capture.toolbox.views;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class ToolboxView_ViewBinding implements Unbinder {
  private ToolboxView target;

  public ToolboxView_ViewBinding(ToolboxView target) {
    // The one-argument form searches inside the target view itself, which suits a view that
    // inflates its own children.
    this(target, target);
  }

  public ToolboxView_ViewBinding(ToolboxView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error.
    target.pager = Utils.findRequiredViewAsType(source, R.id.toolbox_pager, "field 'pager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.tabContainer = Utils.findRequiredViewAsType(source, R.id.tabContainer, "field 'tabContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    // Drops the bound object, as ButterKnife's generated unbind does.
    ToolboxView target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, ToolboxView methods that use these fields, such as setVisibility, throw
    // NullPointerException.
    target.pager = null;
    target.tabLayout = null;
    target.tabContainer = null;
  }
}

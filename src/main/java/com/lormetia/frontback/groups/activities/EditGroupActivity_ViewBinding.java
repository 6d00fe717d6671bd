/*
 * Binds the views that EditGroupActivity declares with BindView, after the toolbar binding in the
 * superclass. Each lookup is required and fails with an exception if the layout lacks that id, so
 * the layout and these fields must change together.
 */
package com.lormetia.frontback.groups.activities;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewStub;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;

public class EditGroupActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private EditGroupActivity target;

  public EditGroupActivity_ViewBinding(EditGroupActivity target) {
    // Without an explicit root, the views are looked up from the window's decor view, which
    // requires setContentView to have run already.
    this(target, target.getWindow().getDecorView());
  }

  public EditGroupActivity_ViewBinding(EditGroupActivity target, View source) {
    super(target, source);

    this.target = target;

    // The stub is stored but not inflated here; onCreate inflates it only for the owner or
    // creation form.
    target.ownerStub = Utils.findRequiredViewAsType(source, R.id.stub_owner, "field 'ownerStub'", ViewStub.class);
    target.postsSwitch = Utils.findRequiredViewAsType(source, R.id.posts_switch, "field 'postsSwitch'", SwitchCompat.class);
    target.activitiesSwitch = Utils.findRequiredViewAsType(source, R.id.activities_switch, "field 'activitiesSwitch'", SwitchCompat.class);
    // The row containers are bound as plain View, because only their click listeners are used.
    target.postsLayout = Utils.findRequiredView(source, R.id.posts_layout, "field 'postsLayout'");
    target.activitiesLayout = Utils.findRequiredView(source, R.id.activities_layout, "field 'activitiesLayout'");
  }
}

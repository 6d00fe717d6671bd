/*
 * Resolves drag_panel_height to pixels and stores it in the panel's dragHeight field. There is
 * nothing else to bind, so unbind has nothing to release.
 */
package com.lormetia.frontback.capture.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.lormetia.frontback.R;

public class DraggingToolboxView_ViewBinding implements Unbinder {

  public DraggingToolboxView_ViewBinding(DraggingToolboxView target) {
    // The target's own context supplies the resources.
    this(target, target.getContext());
  }

  @Deprecated
  public DraggingToolboxView_ViewBinding(DraggingToolboxView target, View source) {
    this(target, source.getContext());
  }

  public DraggingToolboxView_ViewBinding(DraggingToolboxView target, Context context) {
    Resources res = context.getResources();
    target.dragHeight = res.getDimensionPixelSize(R.dimen.drag_panel_height);
  }

  @Override
  public void unbind() {
  }

}

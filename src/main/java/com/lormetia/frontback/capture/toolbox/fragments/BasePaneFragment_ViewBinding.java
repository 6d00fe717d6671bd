/*
 * Binds BasePaneFragment's recyclerView field to the R.id.recyclerview view in the inflated
 * layout; subclass bindings extend it to add their own fields.
 */
package com.lormetia.frontback.capture.toolbox.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lormetia.frontback.R;

public class BasePaneFragment_ViewBinding implements Unbinder {
  private BasePaneFragment target;

  public BasePaneFragment_ViewBinding(BasePaneFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or is not a RecyclerView, so a layout
    // without it fails at bind time.
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Drops the bound object, as ButterKnife's generated unbind does.
    this.target = null;
  }
}

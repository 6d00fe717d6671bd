/*
 * Fills PostTargetPicker's RecyclerView field from the target_rv id, searching from the given root
 * view, which defaults to the picker. unbind clears only the stored picker reference.
 */
package com.lormetia.frontback.capture.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class PostTargetPicker_ViewBinding implements Unbinder {
  private PostTargetPicker picker;

  public PostTargetPicker_ViewBinding(PostTargetPicker picker) {
    this(picker, picker);
  }

  public PostTargetPicker_ViewBinding(PostTargetPicker picker, View view) {
    this.picker = picker;

    // Throws if target_rv is missing or is not a RecyclerView.
    picker.target = Utils.findRequiredViewAsType(view, R.id.target_rv, "field 'target'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Drops the bound object, as ButterKnife's generated unbind does.
    this.picker = null;
  }
}

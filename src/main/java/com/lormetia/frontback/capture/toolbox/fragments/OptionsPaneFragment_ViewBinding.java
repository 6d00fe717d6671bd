/*
 * Adds the item_default_spacing dimension, in whole pixels, to the recyclerView binding done by
 * the base class.
 */
package com.lormetia.frontback.capture.toolbox.fragments;

import android.content.Context;
import android.view.View;

import com.lormetia.frontback.R;

public class OptionsPaneFragment_ViewBinding extends BasePaneFragment_ViewBinding {
  public OptionsPaneFragment_ViewBinding(OptionsPaneFragment target, View source) {
    super(target, source);

    Context context = source.getContext();
    target.defaultSpacing = context.getResources().getDimensionPixelSize(R.dimen.item_default_spacing);
  }
}

/*
 * Adds the item_default_spacing dimension, converted to whole pixels, to the recyclerView binding
 * done by the base class.
 */
package com.lormetia.frontback.capture.toolbox.fragments;

import android.content.Context;
import android.view.View;

import com.lormetia.frontback.R;

public class FiltersPaneFragment_ViewBinding extends BasePaneFragment_ViewBinding {
  public FiltersPaneFragment_ViewBinding(FiltersPaneFragment target, View source) {
    super(target, source);

    Context context = source.getContext();
    // getDimensionPixelSize rounds the resource value to an integer pixel size for the current
    // display.
    target.defaultSpacing = context.getResources().getDimensionPixelSize(R.dimen.item_default_spacing);
  }
}

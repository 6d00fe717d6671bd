/*
 * Fills the layout's two dimension fields with pixel sizes from resources; it holds no views, so
 * unbind has nothing to release, and the constructor that takes a View uses only that view's
 * context.
 */
package com.lormetia.frontback.common.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.lormetia.frontback.R;

public class ThemedSwipeRefreshLayout_ViewBinding implements Unbinder {

  public ThemedSwipeRefreshLayout_ViewBinding(ThemedSwipeRefreshLayout view) {
    this(view, view.getContext());
  }

  @Deprecated
  public ThemedSwipeRefreshLayout_ViewBinding(ThemedSwipeRefreshLayout view, View source) {
    this(view, source.getContext());
  }

  public ThemedSwipeRefreshLayout_ViewBinding(ThemedSwipeRefreshLayout view, Context context) {
    Resources res = context.getResources();
    view.topBarHeight = res.getDimensionPixelSize(R.dimen.top_bar_height);
    view.distance = res.getDimensionPixelSize(R.dimen.swipe_distance_to_refresh);
  }

  @Override
  public void unbind() {
  }
}

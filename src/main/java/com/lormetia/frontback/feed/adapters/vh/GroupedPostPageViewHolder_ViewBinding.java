/*
 * Binds a GroupedPostPageViewHolder's inner RecyclerView and pager indicator, and reads the top
 * bar height and the default item padding from resources as whole pixels. Unbind nulls the two
 * views once.
 */
package com.lormetia.frontback.feed.adapters.vh;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.feed.views.PagerIndicatorView;

public class GroupedPostPageViewHolder_ViewBinding implements Unbinder {
  private GroupedPostPageViewHolder target;

  public GroupedPostPageViewHolder_ViewBinding(GroupedPostPageViewHolder target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", PagerIndicatorView.class);

    Resources res = source.getContext().getResources();
    // getDimensionPixelSize rounds to whole pixels and makes any nonzero size at least 1 pixel.
    target.topBarHeight = res.getDimensionPixelSize(R.dimen.top_bar_height);
    target.padding = res.getDimensionPixelSize(R.dimen.item_default_padding);
  }

  @Override
  public void unbind() {
    GroupedPostPageViewHolder target = this.target;
    // A second unbind throws because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are cleared; the two integer sizes keep their values.
    target.recyclerView = null;
    target.indicator = null;
  }
}

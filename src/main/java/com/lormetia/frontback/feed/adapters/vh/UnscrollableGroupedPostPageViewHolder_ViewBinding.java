/*
 * Binds the showAll label for the grouped holder after the inherited post page binding has set the
 * parent's fields; a layout without tv_show_all makes the lookup throw.
 */
package com.lormetia.frontback.feed.adapters.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class UnscrollableGroupedPostPageViewHolder_ViewBinding extends PostPageViewHolder_ViewBinding {
  private UnscrollableGroupedPostPageViewHolder target;

  public UnscrollableGroupedPostPageViewHolder_ViewBinding(UnscrollableGroupedPostPageViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.showAll = Utils.findRequiredViewAsType(source, R.id.tv_show_all, "field 'showAll'", TextView.class);
  }
}

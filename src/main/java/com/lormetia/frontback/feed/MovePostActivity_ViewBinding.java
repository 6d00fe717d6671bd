/*
 * Binds MovePostActivity's recyclerView to R.id.recyclerview after the toolbar bindings from the
 * superclass. The one-argument constructor uses the window's decor view as the root. ButterKnife's
 * findRequiredViewAsType throws when the view is missing or has another type.
 */
package com.lormetia.frontback.feed;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;

public class MovePostActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private MovePostActivity target;

  @UiThread
  public MovePostActivity_ViewBinding(MovePostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovePostActivity_ViewBinding(MovePostActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }
}

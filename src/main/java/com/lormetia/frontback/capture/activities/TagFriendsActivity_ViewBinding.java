/*
 * Butter Knife binding that, when constructed, looks up the three views TagFriendsActivity marks
 * with @BindView and stores them in its fields, after the ToolbarActivity binding has handled the
 * base views. The one-argument constructor searches the window's decor view. Every lookup is
 * required: a missing id or wrong view type throws at bind time, with the field named in the
 * message.
 */
package com.lormetia.frontback.capture.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;

public class TagFriendsActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private TagFriendsActivity target;

  public TagFriendsActivity_ViewBinding(TagFriendsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TagFriendsActivity_ViewBinding(TagFriendsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ptr_list, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = butterknife.internal.Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.pullToRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'pullToRefreshLayout'", SwipeRefreshLayout.class);
  }
}

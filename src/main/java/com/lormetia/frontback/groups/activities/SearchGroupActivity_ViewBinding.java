/*
 * Binds the results list and the "no results" view for SearchGroupActivity, after the toolbar
 * binding in the superclass. Each lookup is required and throws if the layout lacks the id.
 */
package com.lormetia.frontback.groups.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;

public class SearchGroupActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private SearchGroupActivity target;

  public SearchGroupActivity_ViewBinding(SearchGroupActivity target) {
    // Without an explicit root, the views are looked up from the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public SearchGroupActivity_ViewBinding(SearchGroupActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ptr_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noResults = Utils.findRequiredView(source, R.id.no_results, "field 'noResults'");
  }
}

/*
 * Binds NearbyPlacesActivity's recyclerView from the layout, after the toolbar bindings of the
 * superclass. The one-argument constructor uses the window's decor view as the root to search.
 */
package com.lormetia.frontback.capture.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;

public class NearbyPlacesActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private NearbyPlacesActivity activity;

  public NearbyPlacesActivity_ViewBinding(NearbyPlacesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NearbyPlacesActivity_ViewBinding(NearbyPlacesActivity target, View source) {
    super(target, source);

    this.activity = target;

    // findRequiredViewAsType throws when no view with this id and type exists under source.
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ptr_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }
}

/*
 * Binds a SearchGroupViewHolder. The base binding sets up the shared group-row views and provides
 * unbind, and then the public image size is read from resources in pixels.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.lormetia.frontback.R;

public class SearchGroupViewHolder_ViewBinding extends BaseGroupViewHolder_ViewBinding {

  public SearchGroupViewHolder_ViewBinding(SearchGroupViewHolder target, View source) {
    super(target, source);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.groupImagePublicSize = res.getDimensionPixelSize(R.dimen.group_image_public_size);
  }
}

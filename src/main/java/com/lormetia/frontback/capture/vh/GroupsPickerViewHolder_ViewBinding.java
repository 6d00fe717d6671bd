/*
 * Extends the base group binding with the three pixel sizes GroupsPickerViewHolder declares
 * through @BindDimen, read from the item view's resources.
 */
package com.lormetia.frontback.capture.vh;

import android.content.res.Resources;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.groups.adapters.vh.BaseGroupViewHolder_ViewBinding;

public class GroupsPickerViewHolder_ViewBinding extends BaseGroupViewHolder_ViewBinding {

  public GroupsPickerViewHolder_ViewBinding(GroupsPickerViewHolder target, View source) {
    // The base binding runs first, so the inherited view fields are set before these sizes.
    super(target, source);

    Resources res = source.getContext().getResources();

    // getDimensionPixelSize returns whole pixels rounded from the resource value.
    target.selectedSize = res.getDimensionPixelSize(R.dimen.group_avatar_menu_size_selected);
    target.padding = res.getDimensionPixelSize(R.dimen.picker_item_group_padding);
    target.checkmarkWidth = res.getDimensionPixelSize(R.dimen.picker_checkmark_width);
  }
}

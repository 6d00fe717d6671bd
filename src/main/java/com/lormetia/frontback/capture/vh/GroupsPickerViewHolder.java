/*
 * Shows one group row in the picker by reusing BaseGroupViewHolder's name, message and avatar
 * views and then setting their look: black name, hidden message, fixed avatar size without
 * vertical margins, and a checkmark after the name for the selected entry. A tap reports the bound
 * selection to the listener.
 */
package com.lormetia.frontback.capture.vh;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.adapters.GroupsPickerAdapter;
import com.lormetia.frontback.capture.target.CaptureSelection;
import com.lormetia.frontback.groups.adapters.vh.BaseGroupViewHolder;

public class GroupsPickerViewHolder extends BaseGroupViewHolder implements View.OnClickListener {

  @BindDimen(R.dimen.picker_item_group_padding) int padding;
  @BindDimen(R.dimen.group_avatar_menu_size_selected) int selectedSize;
  @BindDimen(R.dimen.picker_checkmark_width) int checkmarkWidth;

  private final GroupsPickerAdapter.GroupSelectionListener listener;
  private CaptureSelection item;

  public GroupsPickerViewHolder(View view, GroupsPickerAdapter.GroupSelectionListener listener) {
    super(view, null);
    this.listener = listener;
    // Binding fills the @BindDimen fields, which are 0 until this line runs.
    ButterKnife.bind(this, view);
    view.setOnClickListener(GroupsPickerViewHolder.this);
  }

  public void bind(CaptureSelection item, CaptureSelection mSelection, final boolean withCheckmark) {
    this.item = item;
    super.bindGroup(item.getGroup());

    name.setTextColor(Color.BLACK);
    message.setVisibility(View.GONE);

    // Compared by object identity: only the very CaptureSelection passed as mSelection gets the
    // checkmark, unlike AudienceViewHolder's match by mode.
    if (withCheckmark && item == mSelection) {
      Drawable checkmark =
          AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_checkmark_picker);
      // Same aspect scaling as AudienceViewHolder.createIcon: width checkmarkWidth, height scaled
      // to match.
      checkmark.setBounds(0, 0, this.checkmarkWidth,
          Math.round(checkmark.getMinimumHeight() * ((checkmarkWidth * 1f) / checkmark.getMinimumWidth())));
      name.setCompoundDrawables(null, null, checkmark, null);
    } else {
      // Clearing here removes a checkmark left on a reused row.
      name.setCompoundDrawables(null, null, null, null);
    }

    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) avatar.getLayoutParams();
    lp.height = selectedSize;
    lp.width = selectedSize;
    lp.topMargin = 0;
    lp.bottomMargin = 0;
    avatar.setLayoutParams(lp);
    itemView.setMinimumHeight(0);
    // Left padding is doubled: padding 8 gives 16, 8, 8, 8.
    itemView.setPadding(padding * 2, padding, padding, padding);
  }

  @Override
  public void onClick(View view) {
    if (listener != null) {
      listener.onGroupSelected(item);
    }
  }

}

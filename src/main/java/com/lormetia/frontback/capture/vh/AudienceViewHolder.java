/*
 * Draws one selection row as a single TextView holding a mode-based label, a gray icon on the left
 * and, in big-icon rows for the selected mode, a white checkmark on the right. Modes 0 to 3 map to
 * strings and icons through two switch methods, and any other mode throws. Sizes and the gray
 * color are read once in the constructor. bind stores the item so that a tap reports it to the
 * listener.
 */
package com.lormetia.frontback.capture.vh;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.adapters.GroupsPickerAdapter;
import com.lormetia.frontback.capture.target.CaptureSelection;

public class AudienceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  private final GroupsPickerAdapter.GroupSelectionListener listener;
  private final TextView label;
  private final int grayColor;
  private final int checkmarkWidth;
  private final int bigPadding;
  private final int bigIconSize;
  private final int smallIconSize;
  /**
   * Last bound selection, sent on tap; null until bind runs.
   */
  private CaptureSelection item;

  public AudienceViewHolder(View view, GroupsPickerAdapter.GroupSelectionListener listener) {
    super(view);
    view.setOnClickListener(AudienceViewHolder.this);
    grayColor = ContextCompat.getColor(view.getContext(), R.color.fb_xxdark_gray);
    this.listener = listener;
    // The item view itself must be the TextView; the cast throws otherwise.
    label = (TextView) view;
    bigPadding = view.getContext().getResources().getDimensionPixelSize(R.dimen.picker_item_big_padding);
    bigIconSize = view.getContext().getResources().getDimensionPixelSize(R.dimen.picker_item_icon_big);
    smallIconSize = view.getContext().getResources().getDimensionPixelSize(R.dimen.picker_item_icon_small);
    checkmarkWidth = view.getContext().getResources().getDimensionPixelSize(R.dimen.picker_checkmark_width);
  }

  public void bind(CaptureSelection item, CaptureSelection selectedItem, boolean showBigIcon,
      boolean isEditing) {
    this.item = item;
    label.setText(labelResource(item.getMode(), showBigIcon, isEditing));
    label.setTextColor(grayColor);

    int iconSize;
    if (showBigIcon) {
      // Only big-icon rows set padding here; small-icon rows keep the view's current padding.
      label.setPadding(bigPadding, bigPadding, bigPadding, bigPadding);
      iconSize = bigIconSize;
    } else {
      iconSize = smallIconSize;
    }

    Drawable iconDrawable = createIcon(iconResource(item.getMode()), iconSize, grayColor);
    Drawable checkmarkDrawable = null;
    // The match is by mode, not by object: with the selected mode 2 and this row's mode 2, the
    // checkmark shows even for separate CaptureSelection objects.
    if (showBigIcon && selectedItem != null && selectedItem.getMode() == item.getMode()) {
      checkmarkDrawable = createIcon(R.drawable.ic_checkmark_picker, checkmarkWidth, Color.WHITE);
    }
    // setCompoundDrawables uses the bounds as set, so createIcon must set them first; a null slot
    // shows nothing.
    label.setCompoundDrawables(iconDrawable, null, checkmarkDrawable, null);
  }

  // Color.WHITE means the drawable is left untinted
  private Drawable createIcon(int resource, int iconSize, int color) {
    Drawable drawable = AppCompatResources.getDrawable(itemView.getContext(), resource);
    if (drawable != null) {
      // White is the marker for an untinted drawable; other colors are painted over it with
      // SRC_ATOP.
      if (color != Color.WHITE) {
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
      }
      // Width is fixed at iconSize and height keeps the aspect ratio: a 24×48 drawable at iconSize
      // 36 gets height round(48 × 1.5) = 72.
      drawable.setBounds(0, 0, iconSize,
          Math.round(drawable.getMinimumHeight() * ((iconSize * 1f) / drawable.getMinimumWidth())));
    }
    return drawable;
  }

  private int labelResource(int mode, boolean showBigIcon, boolean isEditing) {
    // Mode 3 picks its text by showBigIcon; modes 0 to 2 pick move or post wording by isEditing.
    switch (mode) {
      case 3:
        return showBigIcon ? R.string.dropdown_save_locally : R.string.dropdown_library;
      case 2:
        return isEditing ? R.string.dropdown_move_to_private : R.string.dropdown_post_to_private;
      case 1:
        return isEditing ? R.string.dropdown_move_to_followers : R.string.dropdown_post_to_followers;
      case 0:
        return isEditing ? R.string.dropdown_move_to_public : R.string.dropdown_post_to_public;
    }
    throw new RuntimeException("No string key for target " + mode);
  }

  private int iconResource(int mode) {
    switch (mode) {
      case 3:
        return R.drawable.ic_save;
      case 2:
        return R.drawable.ic_cloud;
      case 1:
        return R.drawable.ic_following_filled;
      case 0:
        return R.drawable.ic_public;
    }
    throw new RuntimeException("No drawable for target " + mode);
  }

  @Override
  public void onClick(View view) {
    // With no listener a tap does nothing.
    if (listener != null) {
      listener.onGroupSelected(item);
    }
  }

}

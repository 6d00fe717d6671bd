/*
 * Fills an AdjustmentViewHolder's two end icons and its seekbar from the item view by id. Each
 * lookup fails through ButterKnife if the view is absent or of the wrong type. unbind only drops
 * the target reference and leaves the holder's view fields in place.
 */
package com.lormetia.frontback.capture.toolbox.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.views.MagneticSeekbar;

public class AdjustmentsAdapter$AdjustmentViewHolder_ViewBinding implements Unbinder {
  private AdjustmentsAdapter.AdjustmentViewHolder target;

  public AdjustmentsAdapter$AdjustmentViewHolder_ViewBinding(
      AdjustmentsAdapter.AdjustmentViewHolder target, View source) {
    this.target = target;

    target.imageLowest = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_adjustment_lowest, "field 'imageLowest'", ImageView.class);
    // Looked up as MagneticSeekbar, so the layout must use that class rather than a plain SeekBar.
    target.seekbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.seekbar_adjustment, "field 'seekbar'", MagneticSeekbar.class);
    target.imageHighest = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_adjustment_highest, "field 'imageHighest'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Drops the bound object, as ButterKnife's generated unbind does.
    this.target = null;
  }
}

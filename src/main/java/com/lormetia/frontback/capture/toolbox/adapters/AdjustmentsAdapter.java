/*
 * Lists every ToolboxAdjustments.Adjustment as a row with a 0..100 seekbar between a low icon and
 * a high icon, under sticky headers keyed by each adjustment's title resource. Position is the
 * enum ordinal throughout, so the item count, header ids and binds all read Adjustment.values().
 * The ToolboxAdjustments object given to setAdjustments is shared: rows read it to place their
 * seekbars, and user drags write into it and then hand it to the active preview. The first
 * setAdjustments call rebinds everything, and later calls send a payload so rows only resync their
 * progress.
 */
package com.lormetia.frontback.capture.toolbox.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;
import com.lormetia.frontback.capture.toolbox.fragments.BasePaneFragment;
import com.lormetia.frontback.capture.views.editor.ImageEditorView;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.views.MagneticSeekbar;

import java.util.List;

public class AdjustmentsAdapter extends RecyclerView.Adapter
    implements com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

  private final Context context;
  private final BasePaneFragment.Callback paneCallbacks;

  private Analytics tracker;
  /**
   * Null until setAdjustments is called. While it is null, rows show their icons but leave the
   * seekbar unset and ignore drags.
   */
  private ToolboxAdjustments adjustments;

  public AdjustmentsAdapter(Context context, Analytics tracker,
      BasePaneFragment.Callback paneCallbacks) {
    this.context = context;
    this.tracker = tracker;
    this.paneCallbacks = paneCallbacks;
  }

  public AdjustmentViewHolder createAdjustmentViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_adjustment, parent, false);
    return new AdjustmentViewHolder(view);
  }

  /**
   * A non-empty payload list comes from a later setAdjustments call. It only moves the thumb and
   * keeps the holder's adjustment and icons.
   */
  public void bindWithPayloads(AdjustmentViewHolder holder, int position, List<Object> payloads) {
    if (payloads.isEmpty()) {
      bindAdjustment(holder, position);
    } else {
      holder.syncProgress();
    }
  }

  public void bindAdjustment(AdjustmentViewHolder holder, int position) {
    holder.bind(ToolboxAdjustments.Adjustment.values()[position]);
  }

  @Override public long getHeaderId(int position) {
    // Rows with the same title resource share a header id, so consecutive adjustments with one
    // title sit under one sticky header.
    return ToolboxAdjustments.Adjustment.values()[position].getTitleResId();
  }

  public AdjustmentTitleViewHolder createTitleViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_list_section_header, parent, false);
    return new AdjustmentTitleViewHolder(view);
  }

  public void bindTitle(AdjustmentTitleViewHolder holder, int position) {
    holder.setTitle(ToolboxAdjustments.Adjustment.values()[position].getTitleResId());
  }

  @Override public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    return createTitleViewHolder(parent);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindAdjustment((AdjustmentViewHolder) holder, position);
  }

  @Override public int getItemCount() {
    return ToolboxAdjustments.Adjustment.values().length;
  }

  public void setAdjustments(ToolboxAdjustments adjustments) {

    // Checked before the assignment, because only the change from null to set needs every row
    // bound in full.
    boolean needFullUpdate = this.adjustments == null;

    this.adjustments = adjustments;

    // Otherwise rebind with a payload so that only the progress gets synced
    if (needFullUpdate) {
      notifyDataSetChanged();
    } else {
      // The adjustments object itself is the payload. bindWithPayloads only checks that the list
      // is non-empty.
      notifyItemRangeChanged(0, getItemCount(), adjustments);
    }
  }

  /**
   * The framework passes a raw List, which is handed on unchecked as List<Object>.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    bindWithPayloads((AdjustmentViewHolder) holder, position, payloads);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createAdjustmentViewHolder(parent, viewType);
  }

  @Override public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindTitle((AdjustmentTitleViewHolder) holder, position);
  }

  /**
   * Inner rather than static, so at bind and drag time it reads the adapter's current adjustments,
   * tracker and paneCallbacks.
   */
  class AdjustmentViewHolder extends RecyclerView.ViewHolder
      implements
      SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.seekbar_adjustment) MagneticSeekbar seekbar;
    @BindView(R.id.image_adjustment_lowest) ImageView imageLowest;
    @BindView(R.id.image_adjustment_highest) ImageView imageHighest;

    private ToolboxAdjustments.Adjustment adjustment;

    AdjustmentViewHolder(final View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // The listener is set once per holder, while the adjustment it edits changes with each bind.
      seekbar.setOnSeekBarChangeListener(this);
    }

    public void bind(ToolboxAdjustments.Adjustment adjustment) {
      this.adjustment = adjustment;

      imageLowest.setImageResource(iconResource(adjustment, false));

      // The seekbar always works on 0..100, and the adjustment's own range is scaled onto that.
      seekbar.setMax(100);

      if (adjustments != null) {

        // Fix position of the progress and magnet. 0 must be the minimum allowed value (because progress does not support negative values).
        float shift = adjustments.maxValue(adjustment);

        float max = shift - adjustments.minValue(adjustment);

        float magnetPosition = max + adjustments.identityValue(adjustment) - shift;
        // Both expressions reduce to value minus minValue. Example: min -1, max 1, identity 0,
        // value 0.5 gives max 2, magnetPosition 1, progress 1.5. Scaled by 100/2 that is progress
        // 75 and magnet 50.
        float progress = max + adjustments.getValue(adjustment) - shift;

        int maxProgress = seekbar.getMax();

        // maxProgress / max is float division because max is a float. Math.round returns the
        // nearest int step.
        seekbar.setProgress(Math.round(progress * (maxProgress / max)));
        seekbar.setMagnetPosition(Math.round(magnetPosition * (maxProgress / max)));
      }

      imageHighest.setImageResource(iconResource(adjustment, true));
    }

    /**
     * Picks the icon for each adjustment and end. An adjustment with no case here throws at bind
     * time, so every new constant needs its own case.
     */
    private int iconResource(ToolboxAdjustments.Adjustment adjustment, boolean isHighest) {
      int resId;
      switch (adjustment) {
        case EXPOSURE:
          resId = isHighest ? R.drawable.ic_exposure_plus : R.drawable.ic_exposure_minus;
          break;
        case BRIGHTNESS:
          resId = isHighest ? R.drawable.ic_brightness_plus : R.drawable.ic_brightness_minus;
          break;
        case CONTRAST:
          resId = isHighest ? R.drawable.ic_fill_circle : R.drawable.ic_empty_circle;
          break;
        case HIGHLIGHTS:
          resId = isHighest ? R.drawable.ic_highlight_plus : R.drawable.ic_empty_circle;
          break;
        case SHADOWS:
          resId = isHighest ? R.drawable.ic_fill_circle : R.drawable.ic_shadow_minus;
          break;
        case SATURATION:
          resId = isHighest ? R.drawable.ic_saturation_plus : R.drawable.ic_saturation_minus;
          break;
        case VIGNETTE:
          resId = isHighest ? R.drawable.ic_vignette_plus : R.drawable.ic_vignette_minus;
          break;
        case SHARPNESS:
          resId = isHighest ? R.drawable.ic_sharpness_plus : R.drawable.ic_sharpness_minus;
          break;
        case COLOR_RED:
          resId = isHighest ? R.drawable.ic_red_plus : R.drawable.ic_empty_circle;
          break;
        case COLOR_GREEN:
          resId = isHighest ? R.drawable.ic_green_plus : R.drawable.ic_empty_circle;
          break;
        case COLOR_BLUE:
          resId = isHighest ? R.drawable.ic_blue_plus : R.drawable.ic_empty_circle;
          break;
        default:
          throw new RuntimeException("No key for " + adjustment);
      }

      return resId;
    }

    /**
     * Only user drags write back. setProgress from bind and syncProgress therefore never changes
     * the model, tracks an event or refreshes the preview.
     */
    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if (fromUser && adjustments != null) {

        // Progress is set as % of maxValue - minValue. We need then to translate back to the actual implementation scale
        float maxValue = adjustments.maxValue(adjustment);
        float difference = maxValue - adjustments.minValue(adjustment);
        // This is the inverse of bind. With min -1, max 1 and progress 75, difference is 2, value
        // is 1.5, and the stored value is 1 + 1.5 - 2 = 0.5.
        float value = difference * (progress * 1f / seekbar.getMax());

        adjustments.setValue(adjustment, maxValue + value - difference);
        tracker.track(204);
        // If there is no active preview, the new value is still stored in the shared adjustments.
        ImageEditorView editorView = paneCallbacks.getActivePreview();
        if (editorView != null) {
          editorView.setAdjustments(adjustments);
        }
      }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {
      // no-op
    }

    @Override public void onStopTrackingTouch(SeekBar seekBar) {
      // no-op
    }

    /**
     * Used for payload rebinds. It reads the adjustment stored by this holder's last full bind.
     */
    void syncProgress() {
      if (adjustments != null) {
        // See bind to understand implementation
        float shift = adjustments.maxValue(adjustment);
        float max = shift - adjustments.minValue(adjustment);

        int px = seekbar.getMax();

        int progress = Math.round((max + adjustments.getValue(adjustment) - shift) * (px / max));
        // Skips setProgress when the thumb is already at the computed step.
        if (seekbar.getProgress() != progress) {
          seekbar.setProgress(progress);
        }
      }
    }
  }

  class AdjustmentTitleViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_list_section_header_text) TextView title;

    AdjustmentTitleViewHolder(final View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void setTitle(int resId) {
      title.setText(resId);
    }
  }
}

/*
 * Lists FilterPreset values in enum order in a sectioned four-column grid, with headers keyed by
 * each preset's section title resource. When thumbnailsOnly is true, only presets with a thumbnail
 * are kept. The constructor also groups presets by section so getColumnIndex can report a preset's
 * place within its section. Selection is not tracked here, so holders always receive an empty
 * selection list.
 */
package com.lormetia.frontback.capture.toolbox.adapters;

import android.app.ActivityManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.toolbox.FilterPreset;
import com.lormetia.frontback.capture.toolbox.adapters.vh.FixPresetsViewHolder;
import com.lormetia.frontback.capture.toolbox.adapters.vh.LivePresetsViewHolder;
import com.lormetia.frontback.capture.toolbox.adapters.vh.PresetsViewHolder;
import com.lormetia.frontback.common.grid.SectionAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PresetsAdapter extends FilterBaseAdapter
    implements SectionAdapter {

  private final List<FilterPreset> presets = new ArrayList<>();
  private final SparseArrayCompat<List<FilterPreset>>
      presetsByGroup = new SparseArrayCompat<>();

  private final Context context;
  private final boolean livePreview;

  public PresetsAdapter(Context context, ActivityManager activityManager,
      FilterSelectionListener<FilterPreset> listener,
      boolean thumbnailsOnly) {
    // thumbnailsOnly also serves as the base liveAllowed flag. When it is false, or on a low-RAM
    // device, rows use item_filter with PresetsViewHolder. Otherwise the live-preview preference
    // picks item_live_filter with LivePresetsViewHolder or item_presets with FixPresetsViewHolder.
    super(context, activityManager, listener, thumbnailsOnly, isLivePreviewEnabled(context));
    this.context = context;
    // Read once, so a preference change only applies to a new adapter.
    this.livePreview = isLivePreviewEnabled(context);
    setHasStableIds(true);

    for (FilterPreset preset : FilterPreset.values()) {
      if (!thumbnailsOnly || preset.hasThumbnail) {
        presets.add(preset);

        // Filters groups (for grouping on the UI)
        List<FilterPreset> group = presetsByGroup.get(preset.sectionResId, new ArrayList<>());
        // get returns the fresh default list without storing it, so the put below is what keeps
        // one list per section. Each list follows enum order.
        group.add(preset);
        presetsByGroup.put(preset.sectionResId, group);
      }
    }
  }

  private static boolean isLivePreviewEnabled(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("LIVE_PREVIEW_ENABLED", false);
  }

  @Override public int getItemCount() {
    return presets.size();
  }

  @Override protected FilterBaseViewHolder createLiveViewHolder(View view,
      FilterSelectionListener listener) {
    return livePreview ? new LivePresetsViewHolder(view, listener)
        : new FixPresetsViewHolder(view, listener);
  }

  @Override protected FilterBaseViewHolder createFilterViewHolder(View view,
      FilterSelectionListener listener) {
    return new PresetsViewHolder(view, listener);
  }

  @Override public void bindViewHolder(FilterBaseViewHolder holder, int position) {
    super.bindViewHolder(holder, position);
  }

  @Override public FilterPreset getItem(int position) {
    return presets.get(position);
  }

  @Override protected List<FilterPreset> getItems() {
    // Presets carry no selection, so holders always get an empty, immutable list.
    return Collections.emptyList();
  }

  @Override public long getItemId(int position) {
    // The enum ordinal stays a stable id even when thumbnailsOnly filters presets out.
    return getItem(position).ordinal();
  }

  @Override public long getHeaderId(int position) {
    // Consecutive presets in the same section share one header.
    return presets.get(position).sectionResId;
  }

  @Override
  public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    return createHeaderViewHolder(parent);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindViewHolder((FilterBaseViewHolder) holder, position);
  }

  @Override public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHeader((SectionHeaderViewHolder) holder, position);
  }

  /**
   * Example: section A holds P0, P1, P2 and section B holds P3, P4, so P4 gives column index 1 and
   * P2 gives 2.
   */
  @Override public int getColumnIndex(int position) {
    FilterPreset item = getItem(position);

    int columnIndex = 0;

    // Iterate over all filter groups to find which group the item is in and then find its index in the group
    for (int i = 0; i < presetsByGroup.size(); i++) {
      int indexInGroup = presetsByGroup.valueAt(i).indexOf(item);
      if (indexInGroup != -1) {
        columnIndex = indexInGroup;
        break;
      }
    }

    return columnIndex;
  }

  public SectionHeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
    View view =
        LayoutInflater.from(context).inflate(R.layout.item_list_section_header, parent, false);
    return new SectionHeaderViewHolder(view);
  }

  public void bindHeader(SectionHeaderViewHolder holder, int position) {
    // The header id is the section string resource, cast back to int for setText.
    holder.setTitle((int) getHeaderId(position));
  }

  @Override public int getSpanCount() {
    return 4;
  }

  static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
    private final TextView textView;

    SectionHeaderViewHolder(View itemView) {
      super(itemView);

      textView = (TextView) itemView.findViewById(R.id.item_list_section_header_text);
    }

    public void setTitle(int titleResId) {
      textView.setText(titleResId);
    }
  }
}

/*
 * Lists FilterType items with multi-select. items holds every filter in display order, while
 * selected holds the chosen ones in the order they were picked, and holders receive selected
 * through getItems. Selection changes rebind with a Boolean payload, so holders only refresh their
 * selection state.
 */
package com.lormetia.frontback.capture.toolbox.adapters;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import com.lormetia.frontback.capture.filter.FilterType;
import com.lormetia.frontback.capture.toolbox.adapters.vh.FilterViewHolder;
import com.lormetia.frontback.capture.toolbox.adapters.vh.LiveFilterViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FiltersAdapter extends FilterBaseAdapter {

  private final List<FilterType> selected = new ArrayList<>();
  private final List<FilterType> items = new ArrayList<>();

  public FiltersAdapter(Context context, ActivityManager activityManager,
      FilterSelectionListener listener, boolean liveAllowed) {
    super(context, activityManager, listener, liveAllowed, true);
    setHasStableIds(true);
  }

  @Override public FilterType getItem(int position) {
    return items.get(position);
  }

  @Override protected FilterBaseViewHolder createLiveViewHolder(View view,
      FilterSelectionListener listener) {
    return new LiveFilterViewHolder(view, listener);
  }

  @Override protected FilterBaseViewHolder createFilterViewHolder(View view,
      FilterSelectionListener listener) {
    return new FilterViewHolder(view, listener);
  }

  /**
   * The position is the stable id, so ids follow list order, not filter identity.
   */
  @Override public long getItemId(int position) {
    return position;
  }

  @Override
  public List<FilterType> getItems() {
    return selected;
  }

  @Override public int getItemCount() {
    // No rows appear until the base class has written a thumbnail.
    return thumbnailUri == null ? 0 : items.size();
  }

  public void setItems(List<FilterType> filters) {
    items.clear();
    items.addAll(filters);
    notifyDataSetChanged();
  }

  /**
   * The argument's elements are copied in, so later changes to that list don't reach the adapter.
   */
  public void setSelectedItems(List<FilterType> selected) {
    this.selected.clear();
    this.selected.addAll(selected);

    // rebind all items with the selection payload
    notifyItemRangeChanged(0, getItemCount(), Boolean.TRUE);
  }

  /**
   * Returns whether the filter is selected after the toggle.
   */
  public boolean toggleSelection(FilterType filter) {
    Boolean result;
    if (selected.contains(filter)) {
      selected.remove(filter);
      result = Boolean.FALSE;
      // force redraw of all filters (selection indexes have moved)
      notifyItemRangeChanged(0, getItemCount(), Boolean.FALSE);
    } else {
      selected.add(filter);
      result = Boolean.TRUE;
      // A new selection is appended at the end, so no other row's selection index moves and only
      // this row is rebound.
      notifyItemChanged(indexOfItem(filter), Boolean.TRUE);
    }

    return result;
  }

  private int indexOfItem(FilterType filter) {
    return items.indexOf(filter);
  }
}

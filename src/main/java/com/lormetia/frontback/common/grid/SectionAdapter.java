/*
 * Sticky-header adapter that also reports the grid's column count and each position's column
 * index.
 */
package com.lormetia.frontback.common.grid;

import android.support.v7.widget.RecyclerView;

public interface SectionAdapter<VH extends RecyclerView.ViewHolder> extends com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter<VH> {
    int getSpanCount();
    int getColumnIndex(int position);
}

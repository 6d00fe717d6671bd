package com.lormetia.frontback.common.grid;

import android.support.v7.widget.GridLayoutManager;

/**
 * The last item of a row which is not full takes the remaining columns of that row.
 *
 */
public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final SectionAdapter adapter;

    public GridSpanSizeLookup(SectionAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Example: span 3, this item in column 1, next item back in column 0. This item then spans 2,
     * filling the row. The last position always spans 1.
     */
    @Override public int getSpanSize(int position) {
        if(position < adapter.getItemCount() - 1) {
            int idx = getSpanIndex(position, adapter.getSpanCount());
            return  idx != adapter.getSpanCount() && getSpanIndex(position + 1, adapter.getSpanCount()) <= idx ? adapter.getSpanCount() - idx : 1;
        }
        return 1;
    }

    @Override public int getSpanIndex(int position, int spanCount) {
        return adapter.getColumnIndex(position) % spanCount;
    }
}

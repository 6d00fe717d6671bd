/*
 * Makes header placement work in a grid by answering every header check for a row's first item. A
 * cell in a later column asks about its row start, so all cells in one row agree.
 */
package com.lormetia.frontback.common.grid;

/**
 * Extends {@link com.timehop.stickyheadersrecyclerview.HeaderPositionCalculator} for grids.
 * Any item not being first in the row is checked as the row's first item.
 *
 */
class StickyHeaderHelper extends com.timehop.stickyheadersrecyclerview.HeaderPositionCalculator {
    private final SectionAdapter adapter;

    StickyHeaderHelper(SectionAdapter adapter, com.timehop.stickyheadersrecyclerview.caching.HeaderProvider headerProvider, com.timehop.stickyheadersrecyclerview.util.OrientationProvider layoutHelper, com.timehop.stickyheadersrecyclerview.calculation.DimensionCalculator marginHelper) {
        super(adapter, headerProvider, layoutHelper, marginHelper);
        this.adapter = adapter;
    }

    @Override public boolean hasNewHeader(int position, boolean returnPreviousHeaderPosition) {
        // Out-of-range positions answer false before the adapter is asked, including a row start
        // that would fall below zero.
        if (isOutOfRange(position)) {
            return false;
        }
        final int columnIndex = adapter.getColumnIndex(position);
        final int colNum = adapter.getSpanCount();
        final int colIdx = columnIndex % colNum;
        // Example: in a 3-column grid, a cell whose column index is 5 has colIdx 2, so position 8
        // is checked as position 6.
        if(colIdx > 0) {
            return hasNewHeader(position - colIdx, returnPreviousHeaderPosition);
        }
        return super.hasNewHeader(position, returnPreviousHeaderPosition);
    }

    private boolean isOutOfRange(int position) {
        return position < 0 || position >= adapter.getItemCount();
    }
}

/*
 * Reserves room above, or to the left of, items that start a new section and draws section headers
 * over the list. getItemOffsets asks the position calculator whether a position starts a header,
 * then sizes the gap from the header view plus its margins. onDrawOver walks the visible children,
 * computes each header's bounds and hands them to the renderer. The header cache, position
 * calculator and renderer all share one orientation provider and the same adapter.
 */
package com.lormetia.frontback.common.grid;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Main class to draw sticky headers on a {@link RecyclerView}.
 *
 */

public class StickyHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter adapter;
    private final com.timehop.stickyheadersrecyclerview.util.OrientationProvider layoutHelper;
    private final com.timehop.stickyheadersrecyclerview.caching.HeaderProvider headerProvider;
    private final com.timehop.stickyheadersrecyclerview.rendering.HeaderRenderer renderer;
    private final com.timehop.stickyheadersrecyclerview.calculation.DimensionCalculator marginHelper;
    private final com.timehop.stickyheadersrecyclerview.HeaderPositionCalculator headerHelper;

    // re-usable rect cache for render
    private final SparseArray<Rect> rectCache = new SparseArray<Rect>();
    /**
     * Scratch rect that applyMargins refills with the header's margins on every call, so its
     * values hold only until the next call.
     */
    private final Rect tmpRect = new Rect();

    /**
     * Grid constructor: uses the linear orientation provider, the default renderer and the
     * row-aware StickyHeaderHelper.
     */
    public StickyHeaderItemDecoration(SectionAdapter adapter) {
        this.adapter = adapter;
        this.layoutHelper = new com.timehop.stickyheadersrecyclerview.util.LinearLayoutOrientationProvider();
        this.headerProvider = new com.timehop.stickyheadersrecyclerview.caching.HeaderViewCache(this.adapter, this.layoutHelper);
        this.renderer = new com.timehop.stickyheadersrecyclerview.rendering.HeaderRenderer(this.layoutHelper);
        this.marginHelper = new com.timehop.stickyheadersrecyclerview.calculation.DimensionCalculator();
        this.headerHelper = new StickyHeaderHelper(adapter, this.headerProvider, this.layoutHelper, this.marginHelper);
    }

    /**
     * General constructor: the caller supplies orientation and renderer, and the stock position
     * calculator is used. The SectionAdapter check in onDrawOver still applies if the adapter
     * happens to implement it.
     */
    public StickyHeaderItemDecoration(com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter adapter, com.timehop.stickyheadersrecyclerview.util.OrientationProvider layoutHelper, com.timehop.stickyheadersrecyclerview.rendering.HeaderRenderer renderer) {
        this.adapter = adapter;
        this.layoutHelper = layoutHelper;
        this.headerProvider = new com.timehop.stickyheadersrecyclerview.caching.HeaderViewCache(this.adapter, this.layoutHelper);
        this.renderer = renderer;
        this.marginHelper = new com.timehop.stickyheadersrecyclerview.calculation.DimensionCalculator();
        this.headerHelper = new com.timehop.stickyheadersrecyclerview.HeaderPositionCalculator(this.adapter, this.headerProvider, this.layoutHelper, this.marginHelper);
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION) {
            // Only items that begin a new header get an offset, and the reverse-layout flag is
            // passed through so the calculator compares against the right neighbour.
            if(headerHelper.hasNewHeader(position, layoutHelper.isReverseLayout(parent))) {
                applyMargins(outRect, getHeaderView(parent, position), layoutHelper.getOrientation(parent));
            }
        }
    }

    /**
     * Vertical lists push the item down by header height plus its top and bottom margins; for
     * example, a 48px header with 8px margins gives top = 64. Horizontal lists push it right by
     * width plus its left and right margins. Only that one side of outRect is set.
     */
    private void applyMargins(Rect outRect, View header, int orientation) {
        marginHelper.initMargins(tmpRect, header);
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = header.getHeight() + tmpRect.top + tmpRect.bottom;
        } else {
            outRect.left = header.getWidth() + tmpRect.left + tmpRect.right;
        }
    }

    @Override public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        final int childCount = parent.getChildCount();
        // Nothing is drawn while no children are laid out or the adapter is empty.
        if (childCount > 0 && adapter.getItemCount() > 0) {
            for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
                View child = parent.getChildAt(layoutPos);
                final int position = parent.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION) {
                    // In a grid, only the first item of a row draws the header
                    if(!(adapter instanceof SectionAdapter) || ((SectionAdapter) adapter).getColumnIndex(position) %
                            ((SectionAdapter) adapter).getSpanCount() <= 0) {
                        // A header is drawn when this child holds the header stuck at the leading
                        // edge or when it begins a new section.
                        final boolean hasStickyHeader = headerHelper.hasStickyHeader(child, layoutHelper.getOrientation(parent), position);
                        if (hasStickyHeader || headerHelper.hasNewHeader(position, layoutHelper.isReverseLayout(parent))) {
                            View header = headerProvider.getHeader(parent, position);
                            // re-use rect
                            Rect headerOffset = rectCache.get(position);
                            // The first time a position is drawn its Rect is created and kept.
                            // Later frames overwrite it in initHeaderBounds instead of allocating
                            // a new one.
                            if(headerOffset == null) {
                                headerOffset = new Rect();
                                rectCache.put(position, headerOffset);
                            }
                            // Bounds differ for a stuck header and an inline one, so the sticky
                            // flag is passed in before the renderer draws into them.
                            headerHelper.initHeaderBounds(headerOffset, parent, header, child, hasStickyHeader);
                            renderer.drawHeader(parent, c, header, headerOffset);
                        }
                    }
                }
            }
        }
    }

    private View getHeaderView(RecyclerView parent, int position) {
        return this.headerProvider.getHeader(parent, position);
    }


    /**
     * Clears the cache of header views.
     */
    public void clearCache() {
        // The header provider holds the header views used by both getItemOffsets and onDrawOver,
        // so both see the change.
        this.headerProvider.invalidate();
    }
}

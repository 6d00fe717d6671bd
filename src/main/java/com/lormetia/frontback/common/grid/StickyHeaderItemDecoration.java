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

public class StickyHeaderItemDecoration extends RecyclerView.g {

    private final com.h.a.b_2 adapter;
    private final com.h.a.d.b_2 layoutHelper;
    private final com.h.a.a.a_2 headerProvider;
    private final com.h.a.c.a_2 renderer;
    private final com.h.a.b.a_2 marginHelper;
    private final com.h.a.a_2 headerHelper;

    // re-usable rect cache for render
    private final SparseArray<Rect> rectCache = new SparseArray<Rect>();
    /**
     * Scratch Rect for margins, reused on every call, so it only holds the last header's margins.
     */
    private final Rect tmpRect = new Rect();

    /**
     * Grid variant: StickyHeaderHelper makes the header decision once per row.
     */
    public StickyHeaderItemDecoration(SectionAdapter adapter) {
        this.adapter = adapter;
        this.layoutHelper = new com.h.a.d.a_2();
        this.headerProvider = new com.h.a.a.b_2(this.adapter, this.layoutHelper);
        this.renderer = new com.h.a.c.a_2(this.layoutHelper);
        this.marginHelper = new com.h.a.b.a_2();
        this.headerHelper = new StickyHeaderHelper(adapter, this.headerProvider, this.layoutHelper, this.marginHelper);
    }

    /**
     * Non-grid variant with a caller-supplied renderer. Every item is considered for a header.
     */
    public StickyHeaderItemDecoration(com.h.a.b_2 adapter, com.h.a.d.b_2 layoutHelper, com.h.a.c.a_2 renderer) {
        this.adapter = adapter;
        this.layoutHelper = layoutHelper;
        this.headerProvider = new com.h.a.a.b_2(this.adapter, this.layoutHelper);
        this.renderer = renderer;
        this.marginHelper = new com.h.a.b.a_2();
        this.headerHelper = new com.h.a.a_2(this.adapter, this.headerProvider, this.layoutHelper, this.marginHelper);
    }

    @Override public void a(Rect outRect, View view, RecyclerView parent, RecyclerView.t state) {
        super.a(outRect, view, parent, state);
        final int position = parent.getChildAdapterPosition(view);
        // Items that are removed or not yet bound report NO_POSITION and get no offset.
        if (position != RecyclerView.NO_POSITION) {
            if(headerHelper.a(position, layoutHelper.b(parent))) {
                applyMargins(outRect, getHeaderView(parent, position), layoutHelper.a(parent));
            }
        }
    }

    /**
     * Sets outRect.top or left rather than adding to it. Example: a header 48 px high with margins
     * 8 and 4 gives outRect.top 60.
     */
    private void applyMargins(Rect outRect, View header, int orientation) {
        marginHelper.a(tmpRect, header);
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = header.getHeight() + tmpRect.top + tmpRect.bottom;
        } else {
            outRect.left = header.getWidth() + tmpRect.left + tmpRect.right;
        }
    }

    @Override public void a(Canvas c, RecyclerView parent, RecyclerView.t state) {
        super.a(c, parent, state);
        final int childCount = parent.getChildCount();
        if (childCount > 0 && adapter.a() > 0) {
            for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
                View child = parent.getChildAt(layoutPos);
                final int position = parent.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION) {
                    // In a grid, only the first item of a row draws the header
                    if(!(adapter instanceof SectionAdapter) || ((SectionAdapter) adapter).getColumnIndex(position) %
                            ((SectionAdapter) adapter).getSpanCount() <= 0) {
                        // hasStickyHeader is computed first so that it both widens the check below
                        // and is passed on with the offset.
                        final boolean hasStickyHeader = headerHelper.a(child, layoutHelper.a(parent), position);
                        if (hasStickyHeader || headerHelper.a(position, layoutHelper.b(parent))) {
                            View header = headerProvider.a(parent, position);
                            // re-use rect
                            Rect headerOffset = rectCache.get(position);
                            if(headerOffset == null) {
                                headerOffset = new Rect();
                                rectCache.put(position, headerOffset);
                            }
                            headerHelper.a(headerOffset, parent, header, child, hasStickyHeader);
                            // The renderer draws at the same headerOffset object the helper was
                            // given.
                            renderer.a(parent, c, header, headerOffset);
                        }
                    }
                }
            }
        }
    }

    private View getHeaderView(RecyclerView parent, int position) {
        return this.headerProvider.a(parent, position);
    }


    /**
     * Clears the cache of header views.
     */
    public void clearCache() {
        this.headerProvider.a();
    }
}

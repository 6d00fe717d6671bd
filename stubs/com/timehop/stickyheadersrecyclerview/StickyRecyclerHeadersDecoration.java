// Stand-in for sticky-headers' StickyRecyclerHeadersDecoration: leaves room above each section's first item and draws its header there, keeping the current section's header stuck at the top.
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.timehop.stickyheadersrecyclerview.caching.HeaderProvider;
import com.timehop.stickyheadersrecyclerview.caching.HeaderViewCache;
import com.timehop.stickyheadersrecyclerview.calculation.DimensionCalculator;
import com.timehop.stickyheadersrecyclerview.rendering.HeaderRenderer;
import com.timehop.stickyheadersrecyclerview.util.LinearLayoutOrientationProvider;
import com.timehop.stickyheadersrecyclerview.util.OrientationProvider;

public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter adapter;
    private final OrientationProvider orientationProvider;
    private final HeaderProvider headerProvider;
    private final HeaderPositionCalculator calculator;
    private final HeaderRenderer renderer;
    private final DimensionCalculator dimensions;
    private final SparseArray<Rect> headerRects = new SparseArray<>();
    private final Rect temp = new Rect();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
        this.orientationProvider = new LinearLayoutOrientationProvider();
        this.headerProvider = new HeaderViewCache(adapter, orientationProvider);
        this.dimensions = new DimensionCalculator();
        this.renderer = new HeaderRenderer(orientationProvider);
        this.calculator = new HeaderPositionCalculator(adapter, headerProvider, orientationProvider, dimensions);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !calculator.hasNewHeader(position, orientationProvider.isReverseLayout(parent))) return;
        View header = headerProvider.getHeader(parent, position);
        dimensions.initMargins(temp, header);
        if (orientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.top = header.getHeight() + temp.top + temp.bottom;
        } else {
            outRect.left = header.getWidth() + temp.left + temp.right;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        headerRects.clear();
        if (parent.getChildCount() == 0 || adapter.getItemCount() == 0) return;
        boolean reverse = orientationProvider.isReverseLayout(parent);
        int orientation = orientationProvider.getOrientation(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            boolean sticky = i == 0 && calculator.hasStickyHeader(child, orientation, position);
            if (sticky || calculator.hasNewHeader(position, reverse)) {
                View header = headerProvider.getHeader(parent, position);
                Rect bounds = new Rect();
                calculator.initHeaderBounds(bounds, parent, header, child, sticky);
                renderer.drawHeader(parent, canvas, header, bounds);
                headerRects.put(position, bounds);
            }
        }
    }

    public View getHeaderView(RecyclerView parent, int position) { return headerProvider.getHeader(parent, position); }

    public void invalidateHeaders() { headerProvider.invalidate(); headerRects.clear(); }
}

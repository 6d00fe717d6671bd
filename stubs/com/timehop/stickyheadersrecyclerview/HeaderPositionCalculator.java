// Stand-in for sticky-headers' HeaderPositionCalculator: decides which items start a header section and where a (sticky) header is drawn.
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.timehop.stickyheadersrecyclerview.caching.HeaderProvider;
import com.timehop.stickyheadersrecyclerview.calculation.DimensionCalculator;
import com.timehop.stickyheadersrecyclerview.util.OrientationProvider;

public class HeaderPositionCalculator {
    private final StickyRecyclerHeadersAdapter adapter;
    private final HeaderProvider headerProvider;
    private final OrientationProvider orientationProvider;
    private final DimensionCalculator dimensionCalculator;
    private final Rect margins = new Rect();

    public HeaderPositionCalculator(StickyRecyclerHeadersAdapter adapter, HeaderProvider headerProvider,
                                    OrientationProvider orientationProvider, DimensionCalculator dimensionCalculator) {
        this.adapter = adapter;
        this.headerProvider = headerProvider;
        this.orientationProvider = orientationProvider;
        this.dimensionCalculator = dimensionCalculator;
    }

    private boolean inRange(int position) { return position >= 0 && position < adapter.getItemCount(); }

    /** True when the item at position is the first of its header section. */
    public boolean hasNewHeader(int position, boolean isReverseLayout) {
        if (!inRange(position)) return false;
        long id = adapter.getHeaderId(position);
        if (id < 0) return false;
        int neighbour = position + (isReverseLayout ? 1 : -1);
        int first = isReverseLayout ? adapter.getItemCount() - 1 : 0;
        return position == first || !inRange(neighbour) || adapter.getHeaderId(neighbour) != id;
    }

    /** True when itemView is the first visible item, so its section's header sticks to the list's start. */
    public boolean hasStickyHeader(View itemView, int orientation, int position) {
        if (!inRange(position) || adapter.getHeaderId(position) < 0) return false;
        View parent = (View) itemView.getParent();
        dimensionCalculator.initMargins(margins, itemView);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Compares against the parent's padding; the library compares the item's offset with
            // its own margin alone, so padded lists report sticky items differently.
            return itemView.getTop() - margins.top <= parent.getPaddingTop();
        }
        return itemView.getLeft() - margins.left <= parent.getPaddingLeft();
    }

    public void initHeaderBounds(Rect bounds, RecyclerView recyclerView, View header, View firstView, boolean firstHeader) {
        int orientation = orientationProvider.getOrientation(recyclerView);
        dimensionCalculator.initMargins(margins, header);
        Rect itemMargins = new Rect();
        dimensionCalculator.initMargins(itemMargins, firstView);
        if (orientation == LinearLayoutManager.VERTICAL) {
            int left = firstView.getLeft() - itemMargins.left + margins.left;
            int top = firstView.getTop() - itemMargins.top - header.getHeight() - margins.bottom;
            if (firstHeader) top = Math.max(top, recyclerView.getPaddingTop() + margins.top);
            bounds.set(left, top, left + header.getWidth(), top + header.getHeight());
        } else {
            int top = firstView.getTop() - itemMargins.top + margins.top;
            int left = firstView.getLeft() - itemMargins.left - header.getWidth() - margins.right;
            if (firstHeader) left = Math.max(left, recyclerView.getPaddingLeft() + margins.left);
            bounds.set(left, top, left + header.getWidth(), top + header.getHeight());
        }
        if (firstHeader) pushUpByNextHeader(bounds, recyclerView, header, orientation);
    }

    /** The sticky header slides out when the next section's header comes near. */
    private void pushUpByNextHeader(Rect bounds, RecyclerView rv, View header, int orientation) {
        boolean reverse = orientationProvider.isReverseLayout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            int pos = rv.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION || !hasNewHeader(pos, reverse)) continue;
            View next = headerProvider.getHeader(rv, pos);
            if (next == header) continue;
            if (orientation == LinearLayoutManager.VERTICAL) {
                int nextTop = child.getTop() - next.getHeight();
                // The next header's position ignores both headers' margins, and the shift happens
                // only while it lies strictly inside the sticky bounds; the library subtracts
                // those margins when computing the push.
                if (nextTop > bounds.top && nextTop < bounds.bottom) bounds.offset(0, nextTop - bounds.bottom);
            } else {
                int nextLeft = child.getLeft() - next.getWidth();
                if (nextLeft > bounds.left && nextLeft < bounds.right) bounds.offset(nextLeft - bounds.right, 0);
            }
            break;
        }
    }
}

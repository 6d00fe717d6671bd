/*
 * Snaps the list to an item edge after a user drag ends, unless the first or last item is fully
 * visible. onScrolled keeps the last nonzero dx and dy. On the IDLE state that follows a DRAGGING
 * state, the snap methods use that direction to choose either the first completely visible item or
 * the one before it. They then smooth-scroll by that item's offset.
 */
package com.lormetia.frontback.feed.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A snap-scroll listener that snaps feed elements on the edge when user stops scrolling.
 */
public class SnapScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;
    private boolean isDragging = false;
    private int lastDx;
    private int lastDy;

    public SnapScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only an IDLE that follows a drag snaps, and the flag is cleared first, so the smooth
        // scroll started by a snap never triggers another snap.
        if (isDragging && newState == RecyclerView.SCROLL_STATE_IDLE) {

            isDragging = false;
            if (isAtEdge(recyclerView)) {
                return;
            }

            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                snapVertically(recyclerView);
            } else {
                snapHorizontally(recyclerView);
            }
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            isDragging = true;
        }
    }

    private boolean isAtEdge(RecyclerView recyclerView) {
        // No snap happens while the first or the last adapter item is completely visible.
        return layoutManager.findFirstCompletelyVisibleItemPosition() == 0 || layoutManager.findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy != 0) {
            lastDy = dy;
        }
        if (dx != 0) {
            lastDx = dx;
        }
    }

    private void snapVertically(RecyclerView recyclerView) {
        int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
        View anchorChild = layoutManager.findViewByPosition(pos);

        if (anchorChild == null) {
            return;
        }

        // Example with height 900 while scrolling back: the anchor's top is at 400, and 400 > 300
        // switches to the previous item. Scrolling by its negative top aligns it with the list's
        // top. With no previous view, such as at position 0, nothing scrolls.
        if (lastDy > 0 && anchorChild.getHeight() - anchorChild.getTop() < anchorChild.getHeight() / 3
                || lastDy < 0 && anchorChild.getTop() > anchorChild.getHeight() / 3) {
            anchorChild = layoutManager.findViewByPosition(pos - 1);
        }

        if (anchorChild != null) {
            recyclerView.smoothScrollBy(0, anchorChild.getTop());
        }
    }

    private void snapHorizontally(RecyclerView recyclerView) {
        int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
        View anchorChild = layoutManager.findViewByPosition(pos);

        if (anchorChild == null) {
            return;
        }

        if (lastDx > 0 && anchorChild.getWidth() - anchorChild.getLeft() < anchorChild.getWidth() / 3
                || lastDx < 0 && anchorChild.getLeft() > anchorChild.getWidth() / 3) {
            anchorChild = layoutManager.findViewByPosition(pos - 1);
        }

        if (anchorChild != null) {
            // Scrolling by the child's left offset aligns its left edge with the list's left edge.
            recyclerView.smoothScrollBy(anchorChild.getLeft(), 0);
        }
    }
}

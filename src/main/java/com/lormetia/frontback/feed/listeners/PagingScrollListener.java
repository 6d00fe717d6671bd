/*
 * Turns free scrolling into page-by-page movement for a linear list in either orientation.
 * attachToRecyclerView installs both this scroll listener and an inner fling listener. A drag
 * records the starting page. After that, a fling, a settle or the end of a drag picks the target
 * page from the last scroll direction and smooth-scrolls to it. Callback.onPageChanged fires when
 * the target differs from the page at drag start, and onScrollIdle fires once scrolling comes to
 * rest.
 */
package com.lormetia.frontback.feed.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormetia.frontback.common.ScreenUtils;

/**
 * A snap-scroll listener that snaps feed elements on the edge when user stops scrolling.
 */
public class PagingScrollListener extends RecyclerView.OnScrollListener {

    private final FlingListener flingListener = new FlingListener();
    private final LinearLayoutManager layoutManager;
    private final Callback callback;
    private boolean needsSnap;
    private int lastDx;
    private int lastDy;
    private RecyclerView recyclerView;
    /**
     * This is the first visible position captured when dragging starts; onPageChanged compares
     * against it.
     */
    private int anchorPosition = 0;
    private boolean settling;

    public PagingScrollListener(Callback callback, LinearLayoutManager layoutManager) {
        this.callback = callback;
        this.layoutManager = layoutManager;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Detaching from the previous list first keeps only one registration; passing null just
        // detaches.
        if (this.recyclerView != null) {
            this.recyclerView.setOnFlingListener(null);
            this.recyclerView.removeOnScrollListener(this);
            this.recyclerView = null;
        }
        if (recyclerView != null) {
            recyclerView.setOnFlingListener(flingListener);
            recyclerView.addOnScrollListener(this);
            this.recyclerView = recyclerView;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            anchorPosition = layoutManager.findFirstVisibleItemPosition();
            // Setting settling lets the next SETTLING or IDLE state snap. needsSnap makes sure
            // onScrollIdle is reported once the snap scroll ends.
            settling = true;
            needsSnap = true;
        } else if (settling && newState == RecyclerView.SCROLL_STATE_SETTLING) {
            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                // A successful snap clears settling, so the SETTLING and IDLE states caused by the
                // snap's own smooth scroll are not snapped again.
                settling = !snapVertically();
            } else {
                settling = !snapHorizontally();
            }
        } else if (settling && newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The callback runs here only when no snap could be made, e.g. when no view exists for
            // the first visible position. Otherwise the snap scroll's later IDLE reaches the last
            // branch.
            if ((layoutManager.getOrientation() == LinearLayoutManager.VERTICAL && !snapVertically())
                    || (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL && !snapHorizontally())) {
                callback.onScrollIdle();
                needsSnap = false;
            }
            settling = false;
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && needsSnap) {
            callback.onScrollIdle();
            needsSnap = false;
        }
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

    private boolean snapVertically() {
        int pos = layoutManager.findFirstVisibleItemPosition();
        View anchorChild = layoutManager.findViewByPosition(pos);
        if (anchorChild == null) {
            return false;
        }

        if (lastDy > 0) {
            // Scrolling forward, the target moves to the next item once more than a fiftieth of
            // the anchor has left the top. With height 1000 and bottom 900, 100 > 20 advances.
            // Scrolling back, it advances only if 20 px or less of the anchor remain.
            if (anchorChild.getHeight() - anchorChild.getBottom() > anchorChild.getHeight() / 50) {
                pos++;
            }
        } else if (anchorChild.getBottom() <= anchorChild.getHeight() / 50) {
            pos++;
        }

        if (pos != anchorPosition) {
            callback.onPageChanged(pos, anchorPosition);
        }
        smoothScrollTo(pos);

        return true;
    }

    private boolean snapHorizontally() {
        int pos = layoutManager.findFirstVisibleItemPosition();
        View anchorChild = layoutManager.findViewByPosition(pos);

        if (anchorChild == null) {
            return false;
        }

        // In right-to-left layouts the right edge is used in place of the left edge.
        int left = ScreenUtils.isRtl(anchorChild.getContext()) ? anchorChild.getRight() : anchorChild.getLeft();


        if (lastDx > 0) {
            // This applies the same fiftieth rule as the vertical case: with width 1000 and left
            // -30, 30 > 20 advances to the next item.
            if (-left > anchorChild.getWidth() / 50) {
                pos++;
            }
        } else if (left + anchorChild.getWidth() <= anchorChild.getWidth() / 50) {
            pos++;
        }

        if (pos != anchorPosition) {
            callback.onPageChanged(pos, anchorPosition);
        }
        smoothScrollTo(pos);

        return true;
    }

    private void smoothScrollTo(int pos) {
        recyclerView.smoothScrollToPosition(pos);
    }

    public interface Callback {
        void onScrollIdle();

        void onPageChanged(int newPage, int oldPage);
    }

    private class FlingListener extends RecyclerView.OnFlingListener {

        @Override
        public boolean onFling(int velocityX, int velocityY) {
            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                lastDy = velocityY;
                settling = !snapVertically();
            } else {
                lastDx = velocityX;
                settling = !snapHorizontally();
            }
            return true;
        }
    }
}

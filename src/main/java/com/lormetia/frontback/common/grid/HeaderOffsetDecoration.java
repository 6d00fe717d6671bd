package com.lormetia.frontback.common.grid;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A header renderer that notifies a listener about each header drawn.
 *
 */
public class HeaderOffsetDecoration extends com.timehop.stickyheadersrecyclerview.rendering.HeaderRenderer {
    private ItemRectListener listener;

    /**
     * Listener interface to get notified of header draw and its corresponding {@link Rect}
     * in the {@link RecyclerView}.
     */
    public interface ItemRectListener {
        void onItemRect(View item, Rect rect);
    }

    /**
     * listener must not be null; it is called on every header draw.
     */
    public HeaderOffsetDecoration(com.timehop.stickyheadersrecyclerview.util.OrientationProvider layoutHelper, ItemRectListener listener) {
        super(layoutHelper);
        this.listener = listener;
    }

    @Override public void drawHeader(RecyclerView recyclerView, Canvas canvas, View view, Rect rect) {
        // The listener runs after the header is drawn. The Rect may be a cached instance reused on
        // later draws, so copy it to keep it.
        super.drawHeader(recyclerView, canvas, view, rect);
        listener.onItemRect(view, rect);
    }
}

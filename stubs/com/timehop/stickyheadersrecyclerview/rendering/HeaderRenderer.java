// Stand-in for sticky-headers' HeaderRenderer: draws a header view at an offset, clipped to the list's padding.
package com.timehop.stickyheadersrecyclerview.rendering;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.timehop.stickyheadersrecyclerview.util.OrientationProvider;

public class HeaderRenderer {
    private final OrientationProvider orientationProvider;

    public HeaderRenderer(OrientationProvider orientationProvider) { this.orientationProvider = orientationProvider; }

    public void drawHeader(RecyclerView recyclerView, Canvas canvas, View header, Rect offset) {
        canvas.save();
        if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager().getClipToPadding()) {
            Rect clip = new Rect(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                    recyclerView.getWidth() - recyclerView.getPaddingRight(), recyclerView.getHeight() - recyclerView.getPaddingBottom());
            if (orientationProvider.getOrientation(recyclerView) == LinearLayoutManager.VERTICAL) {
                clip.top = Math.min(clip.top, offset.top);
            } else {
                clip.left = Math.min(clip.left, offset.left);
            }
            canvas.clipRect(clip);
        }
        canvas.translate(offset.left, offset.top);
        header.draw(canvas);
        canvas.restore();
    }
}

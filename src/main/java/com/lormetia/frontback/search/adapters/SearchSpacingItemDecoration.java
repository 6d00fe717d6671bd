/*
 * Adds horizontal and top offsets to every list child except adapter position 0, which keeps its
 * default offsets. The side spacing goes on the left, or on the right when the layout is
 * right-to-left as reported at construction time.
 */
package com.lormetia.frontback.search.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormetia.frontback.common.ScreenUtils;

public class SearchSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean isRtl;

    public SearchSpacingItemDecoration(Context context, int spacing) {
        this.spacing = spacing;
        this.isRtl = ScreenUtils.isRtl(context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // Position 0 is skipped entirely, so it gets no side or top spacing.
        if (childAdapterPosition != 0) {
            setSideSpacing(outRect, spacing);
            // Shifting by one makes parity count from the first spaced item. Position 2 becomes 1
            // and gets top spacing, while position 1 becomes 0 and gets none.
            childAdapterPosition --;
            if (childAdapterPosition % 2 != 0) {
                // Top spacing only on even items
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
            // Bottom is reset on each call, since the same Rect is written for every child.
            outRect.bottom = 0;
        }
    }

    private void setSideSpacing(Rect outRect, int spacing) {
        if (!isRtl) {
            outRect.left = spacing;
        } else {
            outRect.right = spacing;
        }
    }
}

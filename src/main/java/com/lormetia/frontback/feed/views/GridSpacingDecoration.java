/*
 * Spaces RecyclerView items in a grid whose column count and separator size come from resources,
 * with no gap at the outer edges. Each item gives up the same width to its start and end offsets,
 * chosen so the two offsets that meet between neighbours add up to the separator. An optional
 * header at position 0 gets no offsets and is not counted as a column. Start and end map to left
 * or right by layout direction.
 */
package com.lormetia.frontback.feed.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.ScreenUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int columns;
    private final int spacing;
    private final boolean rtl;
    private boolean includeHeader;
    /**
     * Carries over between calls: it is set after a first-column item, so a middle item's offsets
     * depend on which item was handled just before it.
     */
    private boolean alternate = false;

    public GridSpacingDecoration(Context context) {
        columns = context.getResources().getInteger(R.integer.grid_columns);
        spacing = context.getResources().getDimensionPixelSize(R.dimen.grid_separator);
        rtl = ScreenUtils.isRtl(context);
    }

    public void setIncludeHeader(boolean hasHeader) {
        this.includeHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: width 1000, 3 columns, spacing 30 gives inner (1000 - 60) / 3 = 313 and outer
        // 1000 / 3 - 313 = 20, the width each item gives up.
        int innerItemWidth = (int) ((parent.getWidth() - (float) spacing * (columns - 1)) / columns);
        int outerItemWidth = (parent.getWidth() / columns) - innerItemWidth;

        int position = parent.getChildAdapterPosition(view);
        // The header gets no offsets.
        if (position == 0 && includeHeader) {
            return;
        }

        // A horizontal list only gets a gap after each item; top and bottom are not set here.
        if (getLayoutOrientation(parent) == LinearLayoutManager.HORIZONTAL) {
            setEndOffset(outRect, spacing);
            return;
        }

        // Leave out the header so that items after it line up with the columns.
        if (includeHeader) {
            position--;
        }

        if (position < columns) {
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }

        if (position % columns == 0) {

            setStartOffset(outRect, 0);
            setEndOffset(outRect, outerItemWidth);

            alternate = true;

        } else if ((position + 1) % columns == 0) {

            alternate = false;

            setEndOffset(outRect, 0);
            setStartOffset(outRect, outerItemWidth);

        } else if (alternate) {

            alternate = false;

            // Follows a first-column item whose end took outer, so the two offsets meet at exactly
            // spacing; with the numbers above the middle item gets 10 and 10, again 20 in all.
            setStartOffset(outRect, spacing - outerItemWidth);
            if ((position + 2) % columns == 0) {
                setEndOffset(outRect, spacing - outerItemWidth);
            } else {

                setEndOffset(outRect, spacing / 2);
            }
        } else {
            if ((position + 2) % columns == 0) {
                alternate = false;

                setStartOffset(outRect, spacing / 2);
                setEndOffset(outRect, spacing - outerItemWidth);
            } else {
                alternate = false;
                setStartOffset(outRect, spacing / 2);
                setEndOffset(outRect, spacing / 2);
            }
        }

        outRect.bottom = 0;
    }

    private void setEndOffset(Rect outRect, int offset) {
        if (!rtl) {
            outRect.right = offset;
        } else {
            outRect.left = offset;
        }
    }

    private void setStartOffset(Rect outRect, int offset) {
        if (!rtl) {
            outRect.left = offset;
        } else {
            outRect.right = offset;
        }
    }

    private int getLayoutOrientation(RecyclerView parent) {
        if ((parent.getLayoutManager() instanceof LinearLayoutManager)) {
            LinearLayoutManager layout = (LinearLayoutManager) parent.getLayoutManager();
            return layout.getOrientation();
        }
        // GridLayoutManager extends LinearLayoutManager, so grid layouts pass this check.
        throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
    }
}

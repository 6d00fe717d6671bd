/*
 * Draws a drawable divider after each RecyclerView item, below it in vertical lists or to its
 * right in horizontal ones, and reserves matching space. getItemOffsets and both draw passes ask
 * shouldDrawDivider about each adapter position, so a subclass that skips a position removes the
 * gap and the drawing together.
 */
package com.lormetia.frontback.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    private boolean vertical;

    public DividerItemDecoration(final Context context, final int drawable) {
        this(context, drawable, true);
    }

    public DividerItemDecoration(final Context context, final int drawable, boolean vertical) {
        // The drawable's intrinsic size sets the divider thickness, so it needs a positive
        // intrinsic height for vertical lists or a positive intrinsic width for horizontal ones.
        divider = ContextCompat.getDrawable(context, drawable);
        this.vertical = vertical;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (vertical) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (shouldDrawDivider(parent.getChildAdapterPosition(view))) {
            if (vertical) {
                // Only the trailing edge is offset; the other edges keep the zero values set by
                // the superclass call.
                outRect.bottom = divider.getIntrinsicHeight();
            } else {
                outRect.right = divider.getIntrinsicWidth();
            }
        }
    }

    /**
     * The position can be RecyclerView.NO_POSITION for a child that is being removed or is not yet
     * bound; the default draws at every position.
     */
    protected boolean shouldDrawDivider(final int position) {
        return true;
    }

    private void drawVertical(final Canvas c, final RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (shouldDrawDivider(parent.getChildAdapterPosition(child))) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starts below the child's bottom margin: a child ending at 200 px with an 8 px
                // margin and a 2 px divider gets bounds from 208 to 210, spanning the parent's
                // padded width.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    private void drawHorizontal(final Canvas c, final RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (shouldDrawDivider(parent.getChildAdapterPosition(child))) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + divider.getIntrinsicWidth();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}

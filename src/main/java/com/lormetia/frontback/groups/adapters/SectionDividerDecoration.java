/*
 * Draws a divider under an invited or approval group row when the next row has the same status,
 * reading items from the GroupsAdapter. getItemOffsets reserves the drawable's intrinsic height
 * below such rows, and onDraw paints the drawable into that gap for each attached child.
 */
package com.lormetia.frontback.groups.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormetia.frontback.common.database.entities.Group;

public class SectionDividerDecoration extends RecyclerView.ItemDecoration {
    private GroupsAdapter adapter;
    private Drawable divider;

    public SectionDividerDecoration(Context context, int dividerRes, GroupsAdapter adapter) {
        this.adapter = adapter;
        divider = ContextCompat.getDrawable(context, dividerRes);
    }

    private boolean shouldDrawDivider(int position) {
        Group group = adapter.getItem(position);
        Group next = adapter.getItem(position + 1);
        // Rows without a group, and other statuses, never get a divider.
        return group != null
               && (group.isApprovalInternally() || group.isInvitedInternally())
               && group.hasSameGroupStatus(next);
    }

    @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDividers(c, parent);
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A view being removed can report position -1; getItem gives null for it, so no space is
        // reserved.
        if (shouldDrawDivider(parent.getChildAdapterPosition(view))) {
            outRect.bottom = divider.getIntrinsicHeight();
        }
    }

    private void drawDividers(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (shouldDrawDivider(parent.getChildAdapterPosition(child))) {

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts below the bottom margin, inside the offset reserved in
                // getItemOffsets.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                // The divider is inset by the child's horizontal padding.
                divider.setBounds(left + child.getPaddingLeft(), top, right - child.getPaddingRight(), bottom);
                divider.draw(c);

            }
        }
    }

}

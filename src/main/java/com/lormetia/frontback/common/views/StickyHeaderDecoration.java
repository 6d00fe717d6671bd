/*
 * Adds one header above the list item whose adapter position matches the adapter's target
 * position. getItemOffsets opens a gap the height of the header above that item. onDrawOver paints
 * the header into the gap on every frame, placed from the item's current y, so it moves with
 * scrolling and item animations. The header view is inflated and measured once and reused for both
 * steps.
 */
package com.lormetia.frontback.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.R;
import com.lormetia.frontback.reactions.adapters.ReactionAdapter;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
  private Context context;

  private View headerView;

  private final ReactionAdapter adapter;

  public StickyHeaderDecoration(Context context, ReactionAdapter adapter) {
    this.context = context;
    this.adapter = adapter;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    if (isHeaderPosition(position, adapter.getTargetPosition())) {
      // Calling getHeaderView here inflates and measures the header during the first layout, so
      // its height is known before the first draw.
      outRect.top = getHeaderView(parent).getHeight();
    } else {
      outRect.top = 0;
    }
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    View view;
    int childCount = parent.getChildCount();

    for (int i = 0; i < childCount; i++) {
      view = parent.getChildAt(i);
      int position = parent.getChildAdapterPosition(view);
      if (position != RecyclerView.NO_POSITION &&
          isHeaderPosition(position, adapter.getTargetPosition())) {

        View headerView = getHeaderView(parent);
        c.save();
        int left = view.getLeft();
        // An item at y 500 with a 120 px header gets the header drawn from 380 to 500, which fills
        // the gap left by getItemOffsets.
        int top = getHeaderTop(view, headerView);
        c.translate(left, top);
        headerView.setTranslationX(left);
        headerView.setTranslationY(top);
        headerView.draw(c);
        c.restore();
      }
    }
  }

  // Checks if the position is a header position.
  private boolean isHeaderPosition(int position, int targetPosition) {
    // A target of NO_POSITION never matches, so then no gap or header appears.
    return (position == targetPosition && position != RecyclerView.NO_POSITION);
  }

  // Inflates and measures the header view once, then reuses it.
  private View getHeaderView(RecyclerView parent) {
    if (headerView == null) {
      headerView = LayoutInflater.from(context)
              .inflate(R.layout.item_reaction_new_after, parent, false);
      // Measuring the header size and set it as a layout value
      // (using width value because height value is 'UNSPECIFIED')
      int widthSpec = View.MeasureSpec
              .makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
      // The header gets exactly the parent's width minus padding and an unspecified height, so a
      // wrap_content header takes its natural height.
      int heightSpec = View.MeasureSpec
              .makeMeasureSpec(parent.getHeight(),View.MeasureSpec.UNSPECIFIED);

      int childWidth = ViewGroup
              .getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                      headerView.getLayoutParams().width);
      int childHeight = ViewGroup
              .getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(),
                      headerView.getLayoutParams().height);

      headerView.measure(childWidth, childHeight);
      // Laying the header out at the origin gives getHeight a value; the canvas translation in
      // onDrawOver positions it.
      headerView.layout(0, 0, headerView.getMeasuredWidth(),
              headerView.getMeasuredHeight());
    }
    return headerView;
  }

  // Obtaining header view top value
  private int getHeaderTop(View view, View headerView) {
    return (int) view.getY() - headerView.getHeight();
  }
}

package com.lormetia.frontback.common.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds fixed pixel insets around every item regardless of position. Neighbours therefore sit
 * bottom-plus-top apart: a single space of 8 leaves 16 between items and 8 at the list edges.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

  private final int top;
  private final int left;
  private final int right;
  private final int bottom;

  /**
   * Retrieve any offsets for the given item. Each field of <code>outRect</code> specifies
   * the number of pixels that the item view should be inset by, similar to padding or margin.
   * The default implementation sets the bounds of outRect to 0 and returns.
   * <p>
   * <p>
   * If this ItemDecoration does not affect the positioning of item views, it should set
   * all four fields of <code>outRect</code> (left, top, right, bottom) to zero
   * before returning.
   * <p>
   * <p>
   * If you need to access Adapter for additional data, you can call
   * {@link RecyclerView#getChildAdapterPosition(View)} to get the adapter position of the
   * View.
   *
   * @param outRect Rect to receive the output.
   * @param view    The child view to decorate
   * @param parent  RecyclerView this ItemDecoration is decorating
   * @param state   The current state of RecyclerView.
   */
  @Override
  public void getItemOffsets(Rect outRect, View view,
                             RecyclerView parent, RecyclerView.State state) {
    // All four fields are overwritten, so no value from a reused Rect survives.
    outRect.left = left;
    outRect.top = top;

    outRect.right = right;
    outRect.bottom = bottom;
  }

  public SpaceItemDecoration(int space) {
    this.left = space;
    this.top = space;
    this.right = space;
    this.bottom = space;
  }

  /**
   * Arguments follow Rect order (left, top, right, bottom), not the field declaration order.
   */
  public SpaceItemDecoration(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }
}

/*
 * Vertical panel holding the dragging_view layout, a handle of height dragHeight that the user
 * slides. Its offset is the handle's centre divided by dragRange and sorts it into upper half,
 * lower half or centred. dragRange starts at -1 and must be set with setDragRange before
 * setTopMove gives meaningful offsets.
 */
package com.lormetia.frontback.capture.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.ScreenUtils;

public class DraggingToolboxView extends LinearLayout {

  @BindDimen(R.dimen.drag_panel_height)
  int dragHeight;

  /**
   * While the range is -1, setTopMove would produce a negative offset.
   */
  private int dragRange = -1;
  private float dragOffset = 0.5f;

  public DraggingToolboxView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView();
  }

  @TargetApi(21)
  public DraggingToolboxView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    initView();
  }

  public DraggingToolboxView(Context context) {
    this(context, null);
  }

  public DraggingToolboxView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void initView() {
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.CENTER_VERTICAL);

    inflate(getContext(), R.layout.dragging_view, this);

    // Binding fills dragHeight, which the next line needs.
    ButterKnife.bind(this);

    // Starts with the handle centred vertically on the screen.
    setTop(ScreenUtils.getDisplayMetrics2().heightPixels / 2 - dragHeight / 2);
  }

  public int getDragRange() {
    return dragRange;
  }

  public void setDragRange(int dragRange) {
    this.dragRange = dragRange;
  }

  public void setTopMove(int top) {
    // The offset uses the handle's centre. For example, range 1000, dragHeight 100 and top 450
    // give (450 + 50) / 1000 = 0.5.
    dragOffset = Float.valueOf(top + dragHeight / 2) / dragRange;
    setTop(top);
  }

  public void moveToCenter() {
    // Places the panel's centre at half the range, at an offset of exactly 0.5 (an odd range misses it).
    setTopMove((int) (dragRange * 0.5) - dragHeight / 2);
    dragOffset = 0.5f;
  }

  public float getDragOffset() {
    return dragOffset;
  }

  public boolean isUpperHalf() {
    // The comparisons are strict, so an offset of exactly 0.5 is in neither half.
    return dragOffset < 0.5;
  }

  public boolean isLowerHalf() {
    return dragOffset > 0.5;
  }

  public boolean isCentered() {
    // Exact float comparison: a handle settled or closed on the middle ends through moveToCenter, at exactly 0.5.
    return dragOffset == 0.5;
  }

  public void setPanelShown(boolean shown) {
    setVisibility(shown ? VISIBLE : GONE);
    // Hiding the panel also disables it.
    setEnabled(shown);
  }

}

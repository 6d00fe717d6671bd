/*
 * Extends the library sticker canvas with a drag-to-delete bin. A bin icon sits at the bottom
 * centre above the navigation bar and is hidden until a selected sticker is dragged. While the
 * sticker's transformed bounds touch the bin it is drawn half transparent, and releasing it there
 * removes it. The sticker chosen by the base class is captured through findHandlingSticker and
 * cleared on release. Clicking a text sticker opens a dialog to edit its text.
 */
package com.lormetia.frontback.capture.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.toolbox.StickerTextDialog;
import com.lormetia.frontback.common.ScreenUtils;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

public class CustomStickerView extends StickerView implements StickerView.OnStickerOperationListener {

  private Sticker selectedSticker;
  private final RectF stickerBounds = new RectF();
  private final RectF stickerBox = new RectF();

  private Rect binBounds = new Rect();
  private Rect stickerRounded = new Rect();

  private ImageView binView;

  public CustomStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init();
  }

  public CustomStickerView(Context context) {
    this(context, null);
  }

  public CustomStickerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void init() {
    binView = new AppCompatImageView(getContext());
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    // The bottom margin equals the visible navigation bar height, so the bin is not drawn under
    // the bar.
    layoutParams.bottomMargin = ScreenUtils.getVisibleNavigationBarHeight(getContext());
    binView.setLayoutParams(layoutParams);
    binView.setImageResource(R.drawable.ic_bin);
    binView.setVisibility(View.GONE);

    addView(binView);

    // The view handles its own sticker callbacks, such as clicks on text stickers.
    setOnStickerOperationListener(this);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // The bin's edges are cached after each layout in this view's coordinates, so isOverBin can
    // compare them with the sticker's mapped bounds.
    binBounds.set(binView.getLeft(), binView.getTop(), binView.getRight(), binView.getBottom());
  }

  @Override
  public boolean onTouchEvent(MotionEvent mv) {

    switch (mv.getAction()) {
    case MotionEvent.ACTION_MOVE:
      // The bin only appears once the base class has picked a sticker to handle.
      if (selectedSticker != null) {
        binView.setVisibility(View.VISIBLE);
        // 122 versus 255 alpha shows the user that releasing now will delete the sticker.
        selectedSticker.getDrawable().setAlpha(isOverBin() ? 122 : 255);
      }
      break;
    case MotionEvent.ACTION_UP:
      // isOverBin is false when no sticker is selected, so remove is reached only with a non-null
      // sticker.
      if (isOverBin()) {
        remove(selectedSticker);
      }
      binView.setVisibility(View.GONE);
      selectedSticker = null;
      break;

    default:
      break;
    }

    // The base class sees each event after the bin logic, so on ACTION_UP a binned sticker is
    // already removed.
    return super.onTouchEvent(mv);
  }

  @Override
  protected Sticker findHandlingSticker() {
    // The base class's choice is recorded here, so selectedSticker follows the sticker currently
    // being handled.
    selectedSticker = super.findHandlingSticker();
    return selectedSticker;
  }

  private boolean isOverBin() {
    boolean couldBeThrown = false;
    if (selectedSticker != null) {
      selectedSticker.getBound(stickerBounds);
      // getBound gives the sticker's own rectangle, and getMappedBound maps it through the
      // sticker's current transform into view space.
      selectedSticker.getMappedBound(stickerBox, stickerBounds);
      // roundOut gives the smallest integer Rect enclosing the float box, so it can be compared
      // with the integer bin bounds.
      stickerBox.roundOut(stickerRounded);
      couldBeThrown = Rect.intersects(binBounds, stickerRounded) ||
              binBounds.contains(stickerRounded) ||
              stickerRounded.contains(binBounds);
    }
    return couldBeThrown;
  }

  @Override
  public void onStickerClicked(Sticker sticker) {
    if (sticker instanceof TextSticker) {
      TextSticker textSticker = (TextSticker) sticker;
      // The dialog starts with the current text. On confirm the new text is set and resizeText
      // refits it to the sticker.
      StickerTextDialog.show(getContext(), String.valueOf(textSticker.getText()), text -> {
        textSticker.setText(text);
        textSticker.resizeText();
      });
    }
  }

  @Override
  public void onStickerDeleted(Sticker sticker) {

  }

  @Override
  public void onStickerDragFinished(Sticker sticker) {

  }

  @Override
  public void onStickerZoomFinished(Sticker sticker) {

  }

  @Override
  public void onStickerFlipped(Sticker sticker) {

  }

  @Override
  public void onStickerDoubleTapped(Sticker sticker) {

  }
}

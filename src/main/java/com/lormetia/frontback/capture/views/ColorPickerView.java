/*
 * Draws a pen-style picker: a translucent rounded indicator centred in the view and a round color
 * swatch slider at the bottom, both filled with the configured color. The indicator starts at zero
 * height and only appears while the slider is pressed. Pressing the slider reports onPick and
 * stretches the indicator over the track. Dragging moves the slider upward by translation. Release
 * or cancel maps how far it travelled to a size between minSize and maxSize, reports it through
 * onSizeChosen and snaps everything back. The touch handlers share touchY and the indicator's
 * layout params.
 */
package com.lormetia.frontback.capture.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lormetia.frontback.R;

public class ColorPickerView extends FrameLayout {

  private ImageView indicatorView;
  private ImageView sliderView;

  private int indicatorSize;

  private int color;
  private int minSize;
  private int maxSize;
  private float touchY;
  private int touchSlop;

  private ColorPickerListener listener;

  public ColorPickerView(Context context) {
    this(context, null);
  }

  public ColorPickerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    readAttributes(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    readAttributes(context, attrs, defStyleAttr);
  }

  private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    TypedArray customAttrs = null;
    try {
      // Entries are read by index in styleable order: 0 is the color (white if unset), 1 the
      // minimum and 2 the maximum size, each falling back to a dimension resource.
      customAttrs = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerView, defStyleAttr, 0);
      color = customAttrs.getColor(0, Color.WHITE);
      minSize = customAttrs.getDimensionPixelSize(1,
          context.getResources().getDimensionPixelSize(R.dimen.drawing_stroke_min_size));
      maxSize = customAttrs.getDimensionPixelSize(2,
          context.getResources().getDimensionPixelSize(R.dimen.drawing_stroke_max_size));

      indicatorSize = getResources().getDimensionPixelSize(R.dimen.button_min_height);
      int padding = getResources().getDimensionPixelSize(R.dimen.padding_moderated_switch);
      // Movements smaller than the scaled touch slop are ignored in handleMove, so a press without
      // a real drag leaves the slider in place.
      touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
      initIndicator(context, padding);
      initSlider(context, padding);
    } finally {
      if (customAttrs != null) {
        customAttrs.recycle();
      }
    }
  }

  private void initIndicator(Context context, int padding) {
    indicatorView = new ImageView(context);
    // Zero height keeps the indicator invisible until handleDown gives it a height.
    LayoutParams indicatorParams = new LayoutParams(indicatorSize, 0);
    indicatorParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

    indicatorView.setPadding(2 * padding, 2 * padding, 2 * padding, 2 * padding);
    indicatorView.setLayoutParams(indicatorParams);
    GradientDrawable indicatorBackground = new GradientDrawable();
    indicatorBackground.setShape(GradientDrawable.RECTANGLE);
    indicatorBackground.setColor(color);
    // 122 of 255 makes the indicator roughly half transparent.
    indicatorBackground.setAlpha(122);
    // Eight values, an x and a y radius for each of the four corners, all equal to indicatorSize,
    // which is also the indicator's width, so the short ends are fully rounded.
    indicatorBackground.setCornerRadii(new float[] {indicatorSize, indicatorSize, indicatorSize, indicatorSize, indicatorSize, indicatorSize, indicatorSize, indicatorSize});
    indicatorView.setImageDrawable(indicatorBackground);

    addView(indicatorView);
  }

  private void initSlider(Context context, int padding) {
    sliderView = new ImageView(context);
    // The slider is a square of indicatorSize at the bottom, which is where the drag starts.
    LayoutParams sliderParams = new LayoutParams(indicatorSize, indicatorSize);
    sliderParams.gravity = Gravity.BOTTOM;
    sliderView.setLayoutParams(sliderParams);
    sliderView.setPadding(padding, padding, padding, padding);
    sliderView.setBackgroundResource(R.drawable.bg_color);
    GradientDrawable sliderBackground = new GradientDrawable();
    sliderBackground.setShape(GradientDrawable.OVAL);
    sliderBackground.setColor(color);

    sliderView.setImageDrawable(sliderBackground);

    addView(sliderView);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The height is always exactly three indicator sizes, whatever the parent asks. For example,
    // with indicatorSize 48 the view is 144 px tall and the slider can travel 144 - 48 = 96 px.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(3 * indicatorSize, MeasureSpec.EXACTLY));
  }


  /**
   * Only the stored value changes; this is the value onPick reports.
   */
  public void setColor(int color) {
    this.color = color;
  }

  public int getColor() {
    return color;
  }

  public void setMinSize(int minSize) {
    this.minSize = minSize;
  }

  public int getMinSize() {
    return minSize;
  }

  public void setMaxSize(int maxSize) {
    this.maxSize = maxSize;
  }

  public int getMaxSize() {
    return maxSize;
  }

  public void setListener(ColorPickerListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // These are the same params object that handleDown and handleUp edit to show and hide the
    // indicator.
    LayoutParams params = (LayoutParams) indicatorView.getLayoutParams();
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      // handleDown returns true for a miss, and returning false then leaves the gesture
      // unconsumed, so no move or up events follow. A hit falls through to return true.
      if (handleDown(event, params)) return false;
      break;
    case MotionEvent.ACTION_MOVE:
      handleMove(event);
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      handleUp(params);
      break;
    default:
      break;
    }

    return true;
  }

  // Returns true when the touch missed the slider.
  private boolean handleDown(MotionEvent event, LayoutParams params) {
    float x = event.getX();
    float y = event.getY();

    // The touch is in this view's coordinates, the same space as the slider's layout edges. The
    // comparisons are strict, so a touch exactly on an edge counts as a miss.
    if (x > sliderView.getLeft() && x < sliderView.getRight() &&
            y > sliderView.getTop() && y < sliderView.getBottom()) {
      if (listener != null) {
        listener.onPick(this, color);
      }

      // touchY is the origin for every deltaY in handleMove.
      touchY = y;
      // The indicator is centred, so three slider heights make it span the full track.
      params.height = 3 * sliderView.getHeight();
      indicatorView.setLayoutParams(params);

      return false;
    }
    return true;
  }

  private void handleMove(MotionEvent event) {
    // deltaY is negative when the finger moves up.
    float deltaY = event.getY() - touchY;

    if (Math.abs(deltaY) > touchSlop) {
      // getTop reflects layout, not translation, so this checks the slider's laid-out position
      // within the track rather than its dragged one.
      if (sliderView.getTop() >= 0 && sliderView.getTop() <= getHeight() - indicatorSize) {
        // The translation is clamped to between -(height - indicatorSize) and 0, so the slider can
        // only move up. With height 144 and indicatorSize 48, deltaY -200 gives -96 and deltaY +30
        // gives 0.
        sliderView.setTranslationY(Math.min(Math.max(-getHeight() + indicatorSize, deltaY), 0));
      }
    }
  }

  private void handleUp(LayoutParams params) {
    if (listener != null) {
      // The size must be read before the translation is reset below, or it would always be
      // minSize.
      listener.onSizeChosen(this, getSize());
    }

    sliderView.setTranslationY(0);
    params.height = 0;
    indicatorView.setLayoutParams(params);
  }

  private int getSize() {
    // This is the fraction of the track travelled. For example, translation -48 over a 96 px track
    // gives 0.5. With minSize 4 and maxSize 20 that yields 4 + 0.5 * 16 = 12. A tap with no drag
    // yields minSize.
    float translationProportion = Math.abs(sliderView.getTranslationY() / (getHeight() - indicatorSize));
    return Math.round(minSize + translationProportion * (maxSize - minSize));
  }


  /**
   * onPick fires when the slider is pressed, and onSizeChosen fires on release or cancel.
   */
  public interface ColorPickerListener {
    void onPick(ColorPickerView colorPickerView, int color);

    void onSizeChosen(ColorPickerView colorPickerView, int size);
  }

}

/*
 * Hosts at most one editor view, a View that also implements ImageEditorView, inside a frame that
 * can be slid vertically. Its top runs from 0 to dragRange, which is half the screen height or 0
 * in fullscreen, and dragOffset records that position as a fraction. setView swaps the hosted
 * child, and clearView drops it, releasing a video view first. Gesture and scale detectors are
 * built on the first setGestureListener call and exposed for callers to feed events. dragOffset
 * and fullscreen survive state saving.
 */
package com.lormetia.frontback.capture.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.lormetia.frontback.capture.views.editor.ImageEditorView;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.common.analytics.Analytics;

public class DragItem<T extends View & ImageEditorView> extends FrameLayout {

  /**
   * The value is read once when the class loads and shared by every instance.
   */
  public static final int screenHeight = ScreenUtils.getDisplayMetrics2().heightPixels;

  private T view;
  private int dragRange = screenHeight / 2;
  private float dragOffset;
  private Animation animator;
  private boolean fullscreen;

  private SwipeGestureController touchHandler;
  private GestureDetector gestureDetector;
  private ScaleGestureDetector scaleGestureDetector;


  public DragItem(Context context) {
    super(context);
  }

  public DragItem(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DragItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public DragItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public int getDragRange() {
    return dragRange;
  }

  public Animation getAnimator() {
    return animator;
  }

  public void setAnimator(Animation animator) {
    this.animator = animator;
  }

  public boolean isAtTop() {
    return getTop() == 0;
  }

  /**
   * setTop moves the frame directly without a layout pass. The offset is move / dragRange as a
   * float, so range 960 and move 480 give 0.5. A zero range (fullscreen) gives 0 instead of
   * dividing by zero.
   */
  public void setTopMove(int move) {
    setTop(move);
    if (dragRange != 0) {
      dragOffset = Float.valueOf(move) / dragRange;
    } else {
      dragOffset = 0;
    }
  }

  public float getDragOffset() {
    return dragOffset;
  }

  /**
   * In fullscreen the range is 0, so a top of 0 counts only as the top, never the bottom.
   */
  public boolean isAtBottom() {
    return getTop() == dragRange && !isAtTop();
  }

  public T getView() {
    return view;
  }

  public boolean hasView() {
    return view != null;
  }

  public boolean hasNonCameraView() {
    return hasView() && !isCameraPreview();
  }

  public void setFullscreen(boolean fullscreen) {
    this.fullscreen = fullscreen;
    // Changing the range does not recompute dragOffset.
    dragRange = fullscreen ? 0 : screenHeight / 2;
  }

  public void setView(T view) {
    // Setting the view that is already hosted does nothing.
    if (this.view == null || this.view != view) {
      if (this.view != null) {
        removeView(this.view);
      }
      this.view = view;
      // A View can have only one parent, and addView throws if it is still attached elsewhere.
      if (this.view.getParent() != null) {
        ((ViewGroup) this.view.getParent()).removeView(this.view);
      }
      addView(this.view);
    }
  }

  public void clearView() {
    if (view != null) {
      // A filtered video view is released before it is dropped, so its playback resources do not
      // outlive it.
      if (view instanceof FilteredVideoView) {
        ((FilteredVideoView) view).release();
      }
      removeView(view);
      view = null;
    }
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    // Only dragOffset and fullscreen are stored, because dragRange follows from fullscreen.
    return new SavedState(super.onSaveInstanceState(), dragOffset, fullscreen);
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    super.onRestoreInstanceState(((SavedState) state).getSuperState());
    SavedState ss = (SavedState) state;
    dragOffset = ss.dragOffset;
    // Going through setFullscreen also rebuilds dragRange from the restored flag.
    setFullscreen(ss.fullscreen);
  }

  public boolean isCameraPreview() {
    return view != null && view instanceof CameraPreview;
  }

  public void setGestureListener(Analytics analytics, SwipeGestureController.GestureCallback callback) {
    // The detectors are created once. Later calls only swap the callback on the existing
    // controller.
    if (touchHandler == null) {
      touchHandler = new SwipeGestureController(getContext(), analytics);
      gestureDetector = new GestureDetector(getContext(), touchHandler.getGestureListener());
      scaleGestureDetector = new ScaleGestureDetector(getContext(), touchHandler.getScaleListener());
    }
    touchHandler.setListener(callback);
  }

  public GestureDetector getGestureDetector() {
    return gestureDetector;
  }

  public ScaleGestureDetector getScaleGestureDetector() {
    return scaleGestureDetector;
  }

  public boolean isFullscreen() {
    return fullscreen;
  }


  // inner classes

  private static class SavedState extends AbsSavedState {
    /**
     * Parcelable requires this creator to rebuild the state from a Parcel.
     */
    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel source) {
        return new SavedState(source);
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };

    private float dragOffset;
    private boolean fullscreen;


    SavedState(Parcelable superState, float dragOffset, boolean fullscreen) {
      super(superState);
      this.dragOffset = dragOffset;
      this.fullscreen = fullscreen;
    }

    SavedState(Parcel source) {
      super(source);
      // Fields are read back in the order writeToParcel wrote them, float first, then the flag.
      dragOffset = source.readFloat();
      fullscreen = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeFloat(dragOffset);
      // The flag is written as 1 or 0, which the Parcel constructor turns back into a boolean.
      out.writeInt(fullscreen ? 1 : 0);
    }
  }

}

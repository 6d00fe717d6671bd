/*
 * Shows the camera's GL preview with flash, timer and rotation-lock buttons, a zoom seek bar and a
 * recording-time label, and forwards surface lifecycle, tap-to-focus, zoom, timer and button
 * events to one CameraPreviewListener. All the editing calls (filters, adjustments, commit, undo,
 * change stream) go straight to the CameraRenderer. setListener must be called before any surface,
 * tap, zoom or button event, because the listener is used without a null check. A flip runs in two
 * halves: setFiltersEnabled turns the preview edge-on and re-sends the surface, then
 * onCameraConfigured turns it back. updateControlsLayout and updateControlsOffset place the
 * buttons as the enclosing drag panel moves between minimized (offset 0) and expanded (offset 1).
 */
package com.lormetia.frontback.capture.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.filter.FilterType;
import com.lormetia.frontback.capture.gl.CameraRenderer;
import com.lormetia.frontback.capture.hierarchy.ImageSize;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;
import com.lormetia.frontback.capture.views.editor.ImageEditorView;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.feed.views.VideoPlayer;

import java.util.List;

import rx.Observable;

/**
 * View that shows the camera preview together with the flash, timer and rotation lock controls.
 * A tap focuses the camera, a swipe flips the preview.
 */
public class CameraPreview extends RelativeLayout implements
        TextureView.SurfaceTextureListener,
        View.OnClickListener,
        View.OnLayoutChangeListener,
        TimerButton.OnTimerChangedListener,
        SwipeGestureController.GestureCallback,
        ImageEditorView {

    /**
     * These bound fields stay null until ButterKnife.bind runs in init, so nothing may touch them
     * earlier.
     */
    @BindView(R.id.camera_textureview) CameraRenderer textureView;
    @BindView(R.id.button_timer) TimerButton         timerButton;
    @BindView(R.id.button_flash) ImageView           flashButton;
    @BindView(R.id.button_lock) ImageView            lockButton;
    @BindView(R.id.focus_view) FocusView             focusView;
    @BindView(R.id.seekBar) SeekBar                  seekBar;
    @BindView(R.id.tv_timing) TextView               tvTiming;

    private CameraPreviewListener listener;

    @BindDimen(R.dimen.margin_status_bar_height) int statusBarHeight;
    @BindDimen(R.dimen.drag_panel_height) int dragPanelHeight;
    @BindInt(android.R.integer.config_shortAnimTime) int shortAnimTime;
    /**
     * Read once at construction and added to the flash button's bottom margin only while the
     * parent DragItem is fullscreen.
     */
    private int navigationBarHeight;
    /**
     * Computed once from the display height, and used as the full travel distance of the buttons
     * in updateControlsOffset.
     */
    private int halfScreenHeight;

    /**
     * showAnimation fades from 0 to 1, and hideAnimation fades from 1 to 0 after a 1.5 s delay,
     * then sets the bar GONE; both are created once and reused.
     */
    private Animation hideAnimation;
    private Animation showAnimation;

    /**
     * flipPending is set when the first half of a flip ends and is consumed by onCameraConfigured;
     * flipRotation is the angle the second half starts from; flipping stays true from the start of
     * the first half to the end of the second, so new flips are ignored in between.
     */
    private boolean flipPending = false;
    private float flipRotation = 0;
    private boolean flipping = false;

    /**
     * Cleared by setControlsVisible(false) so that onLayoutChange does not show the buttons again
     * after a relayout.
     */
    private boolean controlsEnabled = true;
    /**
     * Kept within 0..seekBar.getMax() by onZoom, and reset to 0 by resetZoom.
     */
    private int zoomLevel = 0;

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating and binding must come before the listener wiring below, because every bound view
     * is null until ButterKnife.bind has run.
     */
    private void init() {
        inflate(getContext(), R.layout.camera_preview, this);
        ButterKnife.bind(this);

        timerButton.setOnTimerChangedListener(this);
        flashButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);

        navigationBarHeight = ScreenUtils.getVisibleNavigationBarHeight(getContext());

        halfScreenHeight = ScreenUtils.getDisplayMetrics2().heightPixels / 2;

        setupListeners();
    }

    private void setupListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set from code (updateZoomSeekBar, resetZoom) arrives with fromUser
                // false, so it is not sent back to the listener a second time.
                if (fromUser) {
                    listener.onZoomChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancelling the pending fade keeps the bar visible for as long as the finger is
                // on it.
                hideAnimation.cancel();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.startAnimation(hideAnimation);
            }
        });

        // The null checks make sure each animation is built only once; the seek bar callbacks
        // above use hideAnimation only later, after a touch.
        if (showAnimation == null) {
            showAnimation = new AlphaAnimation(0f, 1f);
            //noinspection ResourceType
            showAnimation.setDuration(shortAnimTime);
        }

        if (hideAnimation == null) {
            hideAnimation = new AlphaAnimation(1f, 0f);
            //noinspection ResourceType
            hideAnimation.setDuration(shortAnimTime);
            // The start offset keeps the bar fully visible for 1.5 s before it begins to fade.
            hideAnimation.setStartOffset(1500);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // An alpha animation does not keep its end alpha, so without GONE the bar
                    // would reappear at full opacity. A bar being dragged stays visible.
                    if (!seekBar.isPressed()) {
                        seekBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * This maximum is also the upper bound for onZoom's stepping.
     */
    public void setMaxZoomSeekBar(int maxZoom) {
        seekBar.setMax(maxZoom);
    }

    @Override
    public void onTap(float x, float y) {
        focusAt(x, y);
    }

    @Override
    public void onSwipeLeft() {
        setFiltersEnabled(true);
    }

    @Override
    public void onSwipeRight() {
        setFiltersEnabled(false);
    }


    @Override
    public void onZoom(boolean zoomIn) {
        // Stepping is clamped to 0..max. For example, with max 10 and level 10, a zoom-in leaves
        // the level at 10, but applyZoom still re-sends 10 and restarts the fade.
        if (zoomIn && zoomLevel < seekBar.getMax()) {
            zoomLevel++;
        }
        else if (!zoomIn && zoomLevel > 0) {
            zoomLevel--;
        }

        applyZoom();
    }

    private void applyZoom() {
        listener.onZoomChanged(zoomLevel);
        updateZoomSeekBar(zoomLevel);
    }

    private void updateZoomSeekBar(int progress) {
        seekBar.setProgress(progress);

        // When neither fade is running, the bar is made visible and its fade sequence starts.
        // Otherwise the pending fade is cancelled and restarted, so each zoom step gives the bar
        // another 1.5 s.
        if (showAnimation.hasEnded() && hideAnimation.hasEnded()) {
            seekBar.setVisibility(View.VISIBLE);
            seekBar.startAnimation(showAnimation);
            seekBar.startAnimation(hideAnimation);
        }
        else {
            hideAnimation.cancel();
            seekBar.startAnimation(hideAnimation);
        }
    }

    @Override
    public void setFiltersEnabled(boolean enabled) {
        // First half of the flip: the preview turns from 0 to -90 degrees (filters on) or to +90
        // (filters off), which leaves it edge-on.
        if (!flipping) {
            final float endRotation = enabled ? -90 : 90;
            ObjectAnimator animator = ObjectAnimator.ofFloat(textureView, "rotationY", 0, endRotation);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    flipping = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    flipPending = true;
                    // The second half starts from the opposite angle, for example +90 after a -90
                    // first half, so the turn continues in the same direction back to 0.
                    flipRotation = -endRotation;
                    listener.onFlipCompleted();

                    // hand the current camera texture to the listener again
                    onSurfaceTextureAvailable(
                            textureView.getCameraTexture(),
                            textureView.getWidth(),
                            textureView.getHeight()
                    );

                    // After a flip the zoom returns to 0. setProgress here does not notify the
                    // listener, because fromUser is false.
                    resetZoom();
                }
            });
            animator.start();
        }
    }

    @Override
    public void clearFilters() {
        textureView.clearFilters();
    }

    /**
     * The surface texture listener is registered last, so the first surface callback already finds
     * this listener set.
     */
    public void setListener(CameraPreviewListener listener) {
        this.listener = listener;
        timerButton.setTimer(0);
        resetZoom();

        textureView.setSurfaceTextureListener(this);
        textureView.setCallback(listener);
    }

    /**
     * A FrameLayout.LayoutParams is used, so this assumes a FrameLayout-compatible parent. Passing
     * offset 1 re-anchors the buttons in the expanded arrangement.
     */
    public void resize(int width, int height) {
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
        requestLayout();
        updateControlsLayout(1);
    }

    /**
     * True only while the parent is a DragItem that reports fullscreen; this adds the navigation
     * bar height to the button and label layout.
     */
    public boolean isDragging() {
        return getParent() instanceof DragItem && ((DragItem) getParent()).isFullscreen();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        listener.onSurfaceReady(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        listener.onSurfaceReleased(surface);
        // Returning false tells TextureView not to release the SurfaceTexture itself; the listener
        // gets it through onSurfaceReleased.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Called once the camera has a preview size. It sizes the GL viewport, applies the lock state
     * and, if a flip is half done, runs the second half from flipRotation back to 0.
     */
    public void onCameraConfigured(ImageSize previewSize) {
        textureView.setViewportSize(previewSize.getWidth(), previewSize.getHeight());
        textureView.setCameraEnabled(lockButton.isSelected());

        if (flipPending) {
            flipPending = false;

            ObjectAnimator animator = ObjectAnimator.ofFloat(textureView, "rotationY", flipRotation, 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only at this point can a new flip start.
                    flipping = false;
                }
            });

            // post defers the start to the UI thread's message queue, after the current
            // configuration work.
            post(animator::start);
        }
    }

    /**
     * FocusView draws the focus mark and returns the area that is passed on to the listener.
     */
    public void focusAt(float x, float y) {
        Rect clipBounds = focusView.focusAt(x, y);
        listener.onFocusAreaChanged(clipBounds);
    }

    public void resetZoom() {
        zoomLevel = 0;
        seekBar.setProgress(0);
    }

    public float getAngle() {
        return textureView.getAngle();
    }

    @Override
    public List<FilterType> getCurrentFilters() {
        return textureView.getCurrentFilters();
    }

    @Override
    public void addFilter(FilterType filterType) {
        textureView.addFilter(filterType);
    }

    @Override
    public void removeFilter(FilterType filterType) {
        textureView.removeFilter(filterType);
    }

    @Override
    public ToolboxAdjustments getAdjustments() {
        return textureView.getAdjustments();
    }

    @Override
    public boolean hasFilters() {
        return true;
    }

    @Override
    public Bitmap getBitmap() {
        return null;
    }

    @Override
    public void commit() {
        textureView.commit();
    }

    @Override
    public boolean isEditing() {
        return textureView.isEditing();
    }

    @Override
    public void cancel() {
        textureView.cancel();
    }

    @Override
    public boolean canUndo() {
        return textureView.canUndo();
    }

    @Override
    public void setAdjustments(ToolboxAdjustments toolboxAdjustments) {
        textureView.setAdjustments(toolboxAdjustments);
    }

    @Override
    public void reset() {
        textureView.reset();
    }

    @Override
    public Observable<ImageEditorView> observeChanges() {
        return textureView.observeChanges();
    }

    @Override
    public void onClick(View v) {
        // The selection is toggled before the switch, so every isSelected() below reads the new
        // state.
        v.setSelected(!v.isSelected());
        switch (v.getId()) {
            case R.id.button_flash:
                flashButton.setImageResource(v.isSelected() ? R.drawable.ic_flash_selected : R.drawable.ic_flash);
                listener.onLockToggled(v.isSelected());
                break;

            case R.id.button_lock:
                lockButton.setImageResource(v.isSelected() ? R.drawable.ic_lock_rotation_selected : R.drawable.ic_lock_rotation);
                textureView.setCameraEnabled(v.isSelected());
                break;

            default:
                // Only the flash and lock buttons register this listener, so any other view
                // reaching here throws.
                throw new RuntimeException("There is no onClick for " + v);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only the filters and adjustments are saved; the button states and the zoom are not.
        savedState.filters = getCurrentFilters();
        savedState.adjustments = getAdjustments();
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes that the state came from onSaveInstanceState above.
        super.onRestoreInstanceState(((AbsSavedState) state).getSuperState());
        SavedState savedState = (SavedState) state;
        textureView.addFilters(savedState.filters);
        textureView.setAdjustments(savedState.adjustments);
    }

    public boolean isLocked() {
        return lockButton.isSelected();
    }

    public void animateResize(final int newWidth, final int newHeight) {

        final int currentHeight = getHeight();
        // A view that has not been laid out yet (height 0) is resized at once without animating.
        if (currentHeight == 0) {
            resize(newWidth, newHeight);
        }
        else {
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {

                    // Height is interpolated over 300 ms, while the width jumps to newWidth on the
                    // first frame. For example, from 800 to 400 at time 0.5, the height is 800 +
                    // (-400 × 0.5) = 600. Each frame calls resize, which requests a layout and
                    // re-anchors the buttons.
                    int interpolatedHeight = (int) (currentHeight + (newHeight - currentHeight) * interpolatedTime);
                    resize(newWidth, interpolatedHeight);
                }
            };
            animation.setDuration(300);
            startAnimation(animation);
        }
    }

    public void releaseRenderer() {
        try {
            textureView.startRecording();
        }
        catch (Throwable ignored) {
        }
    }

    public void setPaused(boolean paused) {
        textureView.stopRecording(paused);
    }

    /**
     * Only the three buttons change; the zoom bar and the timing label are left as they are.
     */
    public void setControlsVisible(boolean visible) {
        controlsEnabled = visible;
        lockButton.setVisibility(visible ? VISIBLE : GONE);
        flashButton.setVisibility(visible ? VISIBLE : GONE);
        timerButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCameraOpened(boolean isOpened) {
        textureView.setCameraOpened(isOpened);
    }

    public void setCurrentVideoDuration(long millis) {

        // A duration of 0 hides the label; any other value shows it formatted by
        // VideoPlayer.formatTime.
        if (millis == 0) {
            tvTiming.setVisibility(GONE);
        }
        else {
            tvTiming.setVisibility(VISIBLE);
            tvTiming.setText(VideoPlayer.formatTime(millis));
        }
    }

    @Override
    public void onTimerChanged(int timer) {
        listener.onTimerSet(timer);
    }

    public CameraRenderer getCameraRenderer() {
        return textureView;
    }

    public void updateControlsLayout(float offset) {

        // Only the end states 0 (minimized) and 1 (expanded) re-anchor the buttons; any value in
        // between hides them until the panel settles.
        boolean isMinimized = offset == 0;

        if (offset == 1 || isMinimized) {

            // controls become visible again after the next layout pass
            addOnLayoutChangeListener(this);

            // flash button
            RelativeLayout.LayoutParams flashButtonParams = (RelativeLayout.LayoutParams) flashButton.getLayoutParams();
            // Minimized puts the flash button at the top below the drag panel; expanded puts it at
            // the bottom above the panel, and also above the navigation bar while dragging.
            if (isMinimized) {
                flashButtonParams.bottomMargin = 0;
            }
            else if (isDragging()) {
                flashButtonParams.bottomMargin = navigationBarHeight + dragPanelHeight;
            }
            else {
                flashButtonParams.bottomMargin = dragPanelHeight;
            }
            flashButtonParams.topMargin = isMinimized ? dragPanelHeight : 0;
            flashButtonParams.addRule(ALIGN_PARENT_BOTTOM, isMinimized ? 0 : 1);
            flashButtonParams.addRule(ALIGN_PARENT_TOP, isMinimized ? 1 : 0);
            flashButton.setLayoutParams(flashButtonParams);

            // timer button
            RelativeLayout.LayoutParams timerButtonParams = (RelativeLayout.LayoutParams) timerButton.getLayoutParams();
            // Passing 0 clears the rule used in the other state, so ABOVE and BELOW never apply
            // together. Minimized stacks timer below flash, and expanded stacks timer above flash.
            timerButtonParams.addRule(isMinimized ? ABOVE : BELOW, 0);
            timerButtonParams.addRule(isMinimized ? BELOW : ABOVE, R.id.button_flash);
            timerButton.setLayoutParams(timerButtonParams);

            // lock button
            RelativeLayout.LayoutParams lockButtonParams = (RelativeLayout.LayoutParams) lockButton.getLayoutParams();
            // Same swap for the lock button, which is placed relative to the timer button.
            lockButtonParams.addRule(isMinimized ? ABOVE : BELOW, 0);
            lockButtonParams.addRule(isMinimized ? BELOW : ABOVE, R.id.button_timer);
            lockButton.setLayoutParams(lockButtonParams);

            // video timer
            RelativeLayout.LayoutParams tvTimingParams = (RelativeLayout.LayoutParams) tvTiming.getLayoutParams();
            // ALIGN_PARENT_END exists only from API 17, so older devices align to the right.
            if (Build.VERSION.SDK_INT >= 17) {
                tvTimingParams.addRule(ALIGN_PARENT_END, RelativeLayout.TRUE);
            }
            else {
                tvTimingParams.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
            // While dragging, the label is centred vertically, and both edge rules are cleared so
            // that they do not conflict.
            if (isDragging()) {
                tvTimingParams.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
                tvTimingParams.addRule(ALIGN_PARENT_BOTTOM, 0);
                tvTimingParams.addRule(ALIGN_PARENT_TOP, 0);
            }
            else {
                tvTimingParams.addRule(ALIGN_PARENT_BOTTOM, isMinimized ? 0 : RelativeLayout.TRUE);
                tvTimingParams.addRule(ALIGN_PARENT_TOP, isMinimized ? RelativeLayout.TRUE : 0);
                tvTimingParams.addRule(CENTER_VERTICAL, 0);
            }
            tvTiming.setLayoutParams(tvTimingParams);
        }
        else {

            // hide the controls while in between states
            flashButton.setVisibility(View.GONE);
            lockButton.setVisibility(View.GONE);
            timerButton.setVisibility(View.GONE);
        }
    }

    public void updateControlsOffset(float offset) {
        boolean isDragging = isDragging();
        int navBarSize = isDragging ? navigationBarHeight : 0;
        float baseOffset = halfScreenHeight - navBarSize;
        // The buttons only ever move up. For example, with a 1920 px display (half 960), not
        // dragging, and offset 0.5, they move by -480 px.
        float xOffset = -Math.abs(baseOffset * offset);

        flashButton.setTranslationY(xOffset);
        timerButton.setTranslationY(xOffset);
        lockButton.setTranslationY(xOffset);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first, so it runs once per updateControlsLayout and not on every later layout.
        removeOnLayoutChangeListener(this);
        // Respects setControlsVisible(false), so hidden controls stay hidden after the layout.
        if (controlsEnabled) {
            flashButton.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.VISIBLE);
            timerButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The CREATOR field below is what Parcelable needs to rebuild this state from a Parcel.
     */
    private static class SavedState extends ImageEditorView.SavedState {
        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Told by the video recording when the recorded file is ready, or when recording failed.
     */
    public interface PreviewCallback {
        void onCameraError(Throwable error);

        void onFileSaved(String path);
    }

    /**
     * setListener also passes this listener to textureView.setCallback. This class itself calls
     * only the surface, flip, focus, zoom, timer and lock callbacks.
     */
    public interface CameraPreviewListener extends PreviewCallback {
        void onCameraError(Throwable error);

        void onSurfaceReady(SurfaceTexture surface);

        void onSurfaceReleased(SurfaceTexture surface);

        void onFlipCompleted();

        void onFocusAreaChanged(Rect area);

        void onZoomChanged(int zoom);

        void onTimerSet(int timer);

        void onLockToggled(boolean locked);

        void onFileSaved(String path);
    }

}

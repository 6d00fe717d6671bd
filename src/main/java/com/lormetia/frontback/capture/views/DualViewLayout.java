/*
 * Hosts two draggable image slots stacked over two half-screen background images, along with a
 * draggable toolbox handle, its toolbox pane and three control buttons. Outside edit mode, init
 * inflates and binds the children, injects analytics and sizes the backgrounds and pane to half
 * the display height. It then wires a DragCallback to a ViewDragHelper that moves the items and
 * the handle. Callers name a slot by position: 1 is the top slot and any other value the bottom.
 * Each method maps that position to whichever drag item sits there at the time. onLayout keeps the
 * items at their current tops and derives the pane and button positions from the handle's top,
 * while touch events are split between the pane, each item's gesture detectors and the drag
 * helper.
 */
package com.lormetia.frontback.capture.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.Pair;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.presenter.DualViewToolbarUpdater;
import com.lormetia.frontback.capture.toolbox.views.ToolboxView;
import com.lormetia.frontback.capture.views.drag.DragCallback;
import com.lormetia.frontback.capture.views.editor.ImageEditorView;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.views.TouchUtils;

import java.util.Random;

/**
 * T must be both a View, so it can be placed in a drag item, and an ImageEditorView, so it can be
 * asked for its bitmap.
 */
public class DualViewLayout<T extends View & ImageEditorView> extends FrameLayout {
    /**
     * Shared by all instances; used only in init to pick one background for each half.
     */
    private static final Random random = new Random();

    /**
     * Pool for the top background; init picks one index at random from it.
     */
    private static final int[] frontImages = {R.drawable.front_camping, R.drawable.front_cap, R.drawable.front_cat,
        R.drawable.front_floyd, R.drawable.front_mountain, R.drawable.front_pool, R.drawable.front_pyramid,
        R.drawable.front_travel, R.drawable.front_videogames, R.drawable.front_watermelon};

    /**
     * Pool for the bottom background, picked the same way as the front pool.
     */
    private static final int[] backImages = {R.drawable.back_dog, R.drawable.back_dude, R.drawable.back_glam,
        R.drawable.back_hipster, R.drawable.back_island, R.drawable.back_owl, R.drawable.back_party,
        R.drawable.back_pizza, R.drawable.back_underwear, R.drawable.back_work};

    @BindView(R.id.first_drag_item)
    DragItem<T> dragItemFirst;

    @BindView(R.id.second_drag_item)
    DragItem<T> dragItemSecond;

    @BindView(R.id.dragging_toolbox_view)
    DraggingToolboxView draggingToolboxView;

    @BindView(R.id.toolbox_view)
    ToolboxView toolboxView;

    @BindView(R.id.top_logo)
    ImageView topLogo;

    @BindView(R.id.bottom_logo)
    ImageView bottomLogo;

    @BindView(R.id.toolbox_button_for_top)
    ImageView toolboxButtonForTop;

    @BindView(R.id.toolbox_button_for_bottom)
    ImageView toolboxButtonForBottom;

    @BindView(R.id.fullscreen_button)
    ImageView fullScreenButton;

    /**
     * Set by ButterKnife only when the layout is bound, so it stays 0 in edit mode. It is the
     * duration for item animations and for the DragCallback.
     */
    @BindInt(android.R.integer.config_mediumAnimTime)
    protected int mediumAnimTime;

    /**
     * Created in init outside edit mode and shared with the DragCallback, which moves the children
     * through it.
     */
    private ViewDragHelper dragHelper;

    /**
     * Height of the visible navigation bar. In fullscreen, onLayout lifts the bottom toolbox
     * button by up to this many pixels.
     */
    private int bottomButtonOffset;

    /**
     * Receives preview, offset, view-state, progress and removal events. setCallback also hands it
     * to the drag controller.
     */
    CameraDualViewImpl.Callback callback;

    private DragCallback dragController;

    /**
     * Written by setToolboxEnabled and read back through isToolboxEnabled.
     */
    private boolean toolboxEnabled = true;
    private DualViewToolbarUpdater stateUpdater;
    /**
     * Half the display height in pixels, computed once in init: a 1920 px display gives 960. It
     * marks the line between the two slots and places the backgrounds, the top button and the
     * fullscreen button.
     */
    private int halfScreenHeight;
    /**
     * Filled by LayoutInjector during init, before any item view is attached.
     */
    Analytics analytics;

    public DualViewLayout(Context context) {
        this(context, null);
    }

    public DualViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DualViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    @TargetApi(21)
    public DualViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        // Inflates into this layout itself, so every bound view is a direct child whose z-order
        // bringToFront can change.
        inflate(getContext(), R.layout.dualview_content_layout, this);

        // In the layout editor only the inflated views are shown; binding, injection and drag
        // wiring are skipped.
        if (!isInEditMode()) {
            ButterKnife.bind(this);

            // Must run before any item view is set, because setFirstView and setSecondView pass
            // analytics to the gesture listener.
            new LayoutInjector(this);

            halfScreenHeight = ScreenUtils.getDisplayMetrics2().heightPixels / 2;

            // Read once here, so a later change in navigation bar visibility is not picked up.
            bottomButtonOffset = ScreenUtils.getVisibleNavigationBarHeight(getContext());

            // The two backgrounds and the toolbox pane are each fixed to exactly half the display
            // height.
            setHalfHeight(topLogo);
            setHalfHeight(bottomLogo);
            setHalfHeight(toolboxView);
            // Offsets the second item by half the display height so it starts in the bottom slot
            // while the first stays at the top.
            dragItemSecond.setTopMove(halfScreenHeight);

            // The helper's constructor needs the callback, so the helper is passed back to the
            // callback afterwards. The chained setters then hand it the handle, pane and both
            // items.
            dragController = new DragCallback(this, mediumAnimTime);
            dragHelper = ViewDragHelper.create(this, 1.0F, dragController);
            dragController.setDragHelper(dragHelper).
                setDraggingToolbox(draggingToolboxView).
                setToolbox(toolboxView).
                setTopItem(dragItemFirst).
                setBottomItem(dragItemSecond);

            stateUpdater = new DualViewToolbarUpdater(this);

            // The three buttons only forward clicks. The fullscreen button goes to the callback,
            // the top button toggles the toolbox with position 1 and the bottom button with 0.
            fullScreenButton.setOnClickListener(v -> callback.onPreview());
            toolboxButtonForTop.setOnClickListener(v -> toggleToolbox(1));
            toolboxButtonForBottom.setOnClickListener(v -> toggleToolbox(0));

            // Each new layout instance shows a freshly random pair of backgrounds.
            topLogo.setImageResource(frontImages[random.nextInt(frontImages.length)]);
            bottomLogo.setImageResource(backImages[random.nextInt(backImages.length)]);
        }
    }

    /**
     * A centered handle gets animateToolbox(false, position is top); otherwise it gets (true,
     * position is not top). For example, position 1 gives (false, true) when centered and (true,
     * false) when not.
     */
    public void toggleToolbox(int position) {
        if (draggingToolboxView.isCentered()) {
            dragController.animateToolbox(false, position == 1);
        } else {
            dragController.animateToolbox(true, position != 1);
        }
    }

    /**
     * Overwrites only the height from the inflated XML params. Setting the params back triggers a
     * new layout pass.
     */
    private void setHalfHeight(View view) {
        ViewGroup.LayoutParams topLogoLParams = view.getLayoutParams();
        topLogoLParams.height = halfScreenHeight;
        view.setLayoutParams(topLogoLParams);
    }

    /**
     * Only works after a non-edit-mode init, because dragController is created there.
     */
    public void setCallback(CameraDualViewImpl.Callback callback) {
        this.callback = callback;
        dragController.setCallback(callback);
    }

    /**
     * Only asks for a new pass; onLayout then recomputes every child position from the current
     * item and handle tops.
     */
    public void refreshLayout() {
        requestLayout();
    }

    public int getHalfScreenHeight() {
        return halfScreenHeight;
    }

    /**
     * Position 1 means the top slot and any other value the bottom slot. If the first item is not
     * in the requested slot, the second item is used.
     */
    public void placeView(int position, T view) {
        if (position == 1) {
            if (dragItemFirst.isAtTop()) {
                setFirstView(view);
            } else {
                setSecondView(view);
            }
        } else {
            if (dragItemFirst.isAtBottom()) {
                setFirstView(view);
            } else {
                setSecondView(view);
            }
        }
    }

    /**
     * The view is cast to the gesture callback type, so any non-null view placed here must
     * implement it. A null view clears the slot. The id lets hierarchy state be saved and restored
     * under a known key. The item is raised, then the controls are raised above it.
     */
    private void setFirstView(T view) {
        dragItemFirst.setGestureListener(analytics, (SwipeGestureController.GestureCallback) view);
        updateItemView(dragItemFirst, view);
        if (view != null) {
            view.setId(R.id.dualview_first_item);
        }
        dragItemFirst.bringToFront();
        bringControlsToFront();
    }

    /**
     * Same steps as setFirstView, applied to the second item with its own id.
     */
    private void setSecondView(T view) {
        dragItemSecond.setGestureListener(analytics, (SwipeGestureController.GestureCallback) view);
        updateItemView(dragItemSecond, view);
        if (view != null) {
            view.setId(R.id.dualview_second_item);
        }
        dragItemSecond.bringToFront();
        bringControlsToFront();
    }

    /**
     * Null empties the slot instead of setting a view. Either way the layout is redone so the item
     * is measured again.
     */
    private void updateItemView(DragItem<T> dragItem, T view) {
        if (view == null) {
            dragItem.clearView();
        } else {
            dragItem.setView(view);
        }
        requestLayout();
    }

    public void setToolboxAdapter(PagerAdapter adapter) {
        toolboxView.setAdapter(adapter);
    }

    public boolean bothItemsLoaded() {
        return dragItemFirst.hasView() && dragItemSecond.hasView();
    }

    /**
     * The pair is always (top image, bottom image), whichever item is in each slot. Either element
     * is null when that slot's view has no editor bitmap.
     */
    public Pair<Bitmap, Bitmap> getImages() {
        if (dragItemFirst.isAtTop()) {
            return Pair.create(extractBitmap(dragItemFirst.getView()),
                extractBitmap(dragItemSecond.getView()));
        } else {
            return Pair.create(extractBitmap(dragItemSecond.getView()),
                extractBitmap(dragItemFirst.getView()));
        }
    }

    /**
     * Same top-then-bottom ordering as getImages, but using each view's original, unedited bitmap.
     */
    public Pair<Bitmap, Bitmap> getOriginalImages() {
        if (dragItemFirst.isAtTop()) {
            return Pair.create(extractOriginalBitmap(dragItemFirst.getView()),
                extractOriginalBitmap(dragItemSecond.getView()));
        } else {
            return Pair.create(extractOriginalBitmap(dragItemSecond.getView()),
                extractOriginalBitmap(dragItemFirst.getView()));
        }
    }

    /**
     * The ImageEditorView check runs first, so an ImageView that also implements the editor
     * interface returns its bitmap. A plain ImageView throws. Any other view, or null, yields
     * null.
     */
    private Bitmap extractBitmap(View view) {
        Bitmap image = null;
        if (view instanceof ImageEditorView) {
            image = ((ImageEditorView) view).getBitmap();
        } else if (view instanceof ImageView) {
            throw new RuntimeException("view is an instance of ImageView");
        }

        return image;
    }

    /**
     * Only FrontbackSingleImageView supplies an original bitmap. An ImageView of any other kind
     * throws, and every remaining view yields null.
     */
    private Bitmap extractOriginalBitmap(View view) {
        Bitmap image = null;
        if (view instanceof FrontbackSingleImageView) {
            image = ((FrontbackSingleImageView) view).getOriginalBitmap();
        } else {
            if (view instanceof FilteredVideoView) {
                ((FilteredVideoView) view).getBitmap();
            }
            if (view instanceof ImageView) {
                throw new RuntimeException("view is an instance of ImageView");
            }
        }

        return image;
    }

    /**
     * Returns 1 when the view's item is in the top slot and 0 otherwise. Any view that is not the
     * first item's view is looked up as the second item's.
     */
    public int indexOfView(View view) {
        if (view == dragItemFirst.getView()) {
            return dragItemFirst.isAtTop() ? 1 : 0;
        } else {
            return dragItemSecond.isAtTop() ? 1 : 0;
        }
    }

    /**
     * Returns null when neither item reports being in the requested slot.
     */
    public DragItem getDragItem(int position) {
        if (position == 1) {
            if (dragItemFirst.isAtTop()) {
                return dragItemFirst;
            } else if (dragItemSecond.isAtTop()) {
                return dragItemSecond;
            } else {
                return null;
            }
        } else if (dragItemFirst.isAtBottom()) {
            return dragItemFirst;
        } else if (dragItemSecond.isAtBottom()) {
            return dragItemSecond;
        } else {
            return null;
        }
    }

    public DraggingToolboxView getDraggingToolboxView() {
        return draggingToolboxView;
    }

    public ToolboxView getToolboxView() {
        return toolboxView;
    }

    /**
     * Expanded means a top move of 0. Collapsed means a move of the full drag range, for example
     * 960 px down.
     */
    public void setItemExpanded(DragItem dragItem, boolean expanded) {
        dragItem.setTopMove(expanded ? 0 : dragItem.getDragRange());
        requestLayout();
    }

    /**
     * Animates the item toward expanded when it was not at the top, and toward collapsed
     * otherwise. The other item is repositioned at once, without animation: to the drag range in
     * the first case, to 0 in the second.
     */
    public void toggleItem(final DragItem item) {
        animateItem(item, !item.isAtTop());

        DragItem otherItem = getOtherItem(item);

        if (!item.isAtTop()) {
            otherItem.setTopMove(item.getDragRange());
        } else {
            otherItem.setTopMove(0);
        }
    }

    /**
     * The animation drives the top move each frame instead of moving bounds, so each frame's
     * offset comes from the item's own drag range.
     */
    public void animateItem(final DragItem item, final boolean expanded) {
        item.setAnimator(new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Expanding runs progress from 1 to 0. With a range of 960 and an interpolated
                // time of 0.25 the move is 720. The overshoot interpolator briefly passes 1, so
                // the move can dip just below 0 (expanding) or past the range (collapsing) before
                // settling.
                float progress = expanded ? 1 - interpolatedTime : interpolatedTime;
                item.setTopMove((int) (item.getDragRange() * progress));

                // A camera preview item reports its offset every frame so the callback can follow
                // the motion.
                if (item.isCameraPreview()) {
                    callback.onOffset(item.getDragOffset());
                }

                View view = item.getView();
                if (view != null) {
                    // Only the child view is asked to relayout each frame; the item itself is not.
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return false;
            }
        });
        item.getAnimator().setDuration(mediumAnimTime);

        item.getAnimator().setInterpolator(new OvershootInterpolator(1));

        item.getAnimator().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (callback != null) {
                    // Reports the target state as the animation begins: 1 for expanded, 0 for
                    // collapsed.
                    callback.onViewState(item.getView(), expanded ? 1 : 0);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the item's animator once finished, then raises the controls above the
                // item that just moved.
                item.setAnimator(null);
                bringControlsToFront();

                if (item.isCameraPreview()) {
                    // Sends a final offset once the overshoot has settled.
                    callback.onOffset(item.getDragOffset());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        item.startAnimation(item.getAnimator());
    }

    /**
     * bringToFront puts a view above every sibling, so the last call here is topmost. The
     * fullscreen button ends above the two toolbox buttons, and those end above the handle. The
     * toolbar state is refreshed first.
     */
    public void bringControlsToFront() {
        stateUpdater.updateToolbar();
        draggingToolboxView.bringToFront();
        toolboxButtonForBottom.bringToFront();
        toolboxButtonForTop.bringToFront();
        fullScreenButton.bringToFront();
    }

    /**
     * The order changes with fullscreen. When the top item is fullscreen, the item is raised
     * before the pane is shown; otherwise the pane is shown first and the item raised afterwards.
     * The pane is told whether the item is in the bottom slot.
     */
    public void showItemInToolbox(DragItem item) {
        if (getTopDragItem().isFullscreen()) {
            item.bringToFront();
            toolboxView.show(item.isAtBottom());
        } else {
            toolboxView.show(item.isAtBottom());
            item.bringToFront();
        }
    }

    /**
     * This and getTopDragItem decide only from the first item's isAtTop, so they always return two
     * different items.
     */
    public DragItem getBottomDragItem() {
        return !dragItemFirst.isAtTop() ? dragItemFirst : dragItemSecond;
    }

    public DragItem getTopDragItem() {
        return dragItemFirst.isAtTop() ? dragItemFirst : dragItemSecond;
    }

    @Override
    public void computeScroll() {
        // Keeps posting animation frames while the drag helper is settling a released view, and
        // stops once it reports done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * An item only takes touches when it holds a view and the toolbox pane is hidden. While the
     * pane is visible, touches fall through to the drag helper.
     */
    private boolean isItemTouched(MotionEvent ev, DragItem item) {
        return TouchUtils.isTouchInside(this, item, ev)
            && item.hasView()
            && !toolboxView.isVisible();
    }

    private boolean isToolboxTouched(MotionEvent ev) {
        return TouchUtils.isTouchInside(this, toolboxView, ev) && toolboxView.isVisible();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The open toolbox's pane lies under its handle's shown half and would take a finger put there; the layout
        // takes it instead, and its drag helper catches the handle at once.
        return dragHelper.shouldInterceptTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN
            && toolboxView.isVisible() && dragHelper.findTopChildUnder((int) ev.getX(), (int) ev.getY()) == draggingToolboxView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Priority runs pane, first item, second item, then the drag helper. The method always
        // returns true so the rest of the gesture keeps arriving here. The drag helper sees the
        // event on every branch; only the item's gesture detector is skipped while a pinch is in
        // progress.
        if (isToolboxTouched(event)) {
            dragHelper.processTouchEvent(event);
        } else if (isItemTouched(event, dragItemFirst)) {
            if (!dispatchItemTouch(event, dragItemFirst)) {
                dragHelper.processTouchEvent(event);
            }
        } else if (isItemTouched(event, dragItemSecond)) {
            if (!dispatchItemTouch(event, dragItemSecond)) {
                dragHelper.processTouchEvent(event);
            }
        } else {
            dragHelper.processTouchEvent(event);
        }
        return true;
    }

    private boolean dispatchItemTouch(MotionEvent ev, DragItem item) {
        // The scale detector always sees the event first, so a pinch can start at any point in the
        // gesture.
        item.getScaleGestureDetector().onTouchEvent(ev);
        if (!item.getScaleGestureDetector().isInProgress()) {
            // Translate the event into the item's coordinate space
            MotionEvent offsetEvent = MotionEvent.obtain(ev);
            // For example, with the item's top at 960, a touch at y 1000 reaches the detector as y
            // 40.
            offsetEvent.offsetLocation(0, -item.getTop());
            item.getGestureDetector().onTouchEvent(offsetEvent);
            dragHelper.processTouchEvent(ev);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // True when either item is fullscreen. This hides the handle's panel and switches the pane
        // and bottom-button placement below.
        boolean isFullScreen = getTopDragItem().isFullscreen() || getBottomDragItem().isFullscreen();
        // The backgrounds always fill fixed halves, whatever the items are doing.
        topLogo.layout(0, 0, right, halfScreenHeight);
        bottomLogo.layout(0, halfScreenHeight, right, bottom);
        // Items keep the top already given to them by dragging or animation; only their width and
        // height come from this pass.
        dragItemFirst.layout(
            0, dragItemFirst.getTop(), right, dragItemFirst.getTop() + dragItemFirst.getMeasuredHeight()
        );
        dragItemSecond.layout(
            0,
            dragItemSecond.getTop(),
            right,
            dragItemSecond.getTop() + dragItemSecond.getMeasuredHeight()
        );

        draggingToolboxView.setPanelShown(!isFullScreen);
        // The handle may travel the whole measured height of this layout.
        draggingToolboxView.setDragRange(getMeasuredHeight());
        // With both slots empty, the handle is put back in the middle.
        if (!dragItemFirst.hasView() && !dragItemSecond.hasView()) {
            draggingToolboxView.moveToCenter();
        }
        draggingToolboxView.layout(
            left,
            draggingToolboxView.getTop(),
            draggingToolboxView.getMeasuredWidth(),
            draggingToolboxView.getTop() + draggingToolboxView.getMeasuredHeight()
        );
        // The pane is offset by half the handle height so that its edge lines up with the middle
        // of the handle.
        int toolboxHalfHeight = draggingToolboxView.getMeasuredHeight() / 2;
        if (draggingToolboxView.isUpperHalf()) {
            // Handle in the upper half: the pane hangs below the handle's middle. For example, a
            // top of 400 and a handle 100 tall put the pane's top at 450.
            toolboxView.layout(
                left,
                draggingToolboxView.getTop() + toolboxHalfHeight,
                right,
                draggingToolboxView.getTop() + toolboxView.getMeasuredHeight() + toolboxHalfHeight
            );
            toolboxView.setVisibility(VISIBLE);
        } else if (draggingToolboxView.isLowerHalf()) {
            if (isFullScreen) {
                // In fullscreen the pane instead runs to the bottom edge. Its top is bottom -
                // handle top + half height - half handle: with 1920, 1500, 960 and 50 that is
                // 1330.
                toolboxView.layout(
                    left,
                    bottom - draggingToolboxView.getTop() + halfScreenHeight - toolboxHalfHeight,
                    right,
                    bottom
                );
            } else {
                // Not fullscreen: the pane sits above the handle, its bottom at the handle's
                // middle.
                toolboxView.layout(
                    left,
                    draggingToolboxView.getTop() - toolboxView.getMeasuredHeight() + toolboxHalfHeight,
                    right,
                    draggingToolboxView.getTop() + toolboxHalfHeight
                );
            }
            toolboxView.setVisibility(VISIBLE);
        } else {
            // A centered handle hides the pane.
            toolboxView.setVisibility(GONE);
        }

        int toolboxBottomButtonSize = toolboxButtonForBottom.getMeasuredWidth();
        int dragItemBottom = getTopDragItem().getBottom();

        if (isFullScreen) {
            if (draggingToolboxView.isLowerHalf()) {
                // The lift is offset × (2 - 2 × dragOffset) after truncation. With a 120 px bar, a
                // drag offset of 0.5 gives 120, 0.75 gives 60 and 1 gives 0.
                int tempOffset = bottomButtonOffset - (int) (bottomButtonOffset * (draggingToolboxView.getDragOffset()
                    * 2 - 1));
                toolboxButtonForBottom.layout(
                    right - toolboxBottomButtonSize,
                    bottom - tempOffset - toolboxBottomButtonSize - draggingToolboxView.getTop() + halfScreenHeight
                        - toolboxHalfHeight,
                    right,
                    bottom - tempOffset - draggingToolboxView.getTop() + halfScreenHeight - toolboxHalfHeight
                );
            } else {
                // In fullscreen with the handle not in the lower half, the button sits a
                // navigation bar's height above the top item's bottom edge.
                toolboxButtonForBottom.layout(
                    right - toolboxBottomButtonSize,
                    dragItemBottom - bottomButtonOffset - toolboxBottomButtonSize,
                    right,
                    dragItemBottom - bottomButtonOffset
                );
            }
        } else {
            // Otherwise the bottom button's lower-right corner sits on the top item's bottom edge,
            // at the right side.
            toolboxButtonForBottom.layout(
                right - toolboxBottomButtonSize,
                dragItemBottom - toolboxBottomButtonSize,
                right,
                dragItemBottom
            );
        }

        int toolboxTopButtonSize = toolboxButtonForTop.getMeasuredWidth();
        // The top button hangs just below the middle line at the right edge; its width is used for
        // both sides.
        toolboxButtonForTop.layout(
            right - toolboxTopButtonSize,
            halfScreenHeight,
            right,
            halfScreenHeight + toolboxTopButtonSize
        );
        // The fullscreen button is a square of its measured height, centered on the middle line.
        // It is inset by its own left margin, which works because FrameLayout children carry
        // MarginLayoutParams.
        int fullscreenButtonSize = fullScreenButton.getMeasuredHeight();
        int fullscreenHorizontalMargin = ((MarginLayoutParams) fullScreenButton.getLayoutParams()).leftMargin;

        fullScreenButton.layout(fullscreenHorizontalMargin + left,
            halfScreenHeight - fullscreenButtonSize / 2,
            fullscreenHorizontalMargin + left + fullscreenButtonSize,
            halfScreenHeight + fullscreenButtonSize / 2);
    }

    public DragItem<T> getOtherItem(DragItem from) {
        // Any argument that is not the first item, null included, yields the first item.
        return from == dragItemFirst ? dragItemSecond : dragItemFirst;
    }

    public DragItem<T> findDragItem(View imageHolderView) {
        // Returns null for any view that is not one of the two drag items.
        return imageHolderView == dragItemFirst
            ? dragItemFirst
            : imageHolderView == dragItemSecond ? dragItemSecond : null;
    }

    /**
     * Finds the slot through the view's parent and empties it. Returns 1 for top, 0 for bottom, or
     * -1 when the view is null or its parent is not a drag item.
     */
    public int clearItemOf(T imageViewHolder) {
        if (imageViewHolder != null) {
            DragItem<T> dragItem = findDragItem((View) imageViewHolder.getParent());
            if (dragItem != null) {
                dragItem.clearView();
                bringControlsToFront();
                return dragItem.isAtTop() ? 1 : 0;
            }
        }

        return -1;
    }

    public void setViewAndMovePreview(T view) {
        // The new view goes into whichever item is not the camera preview, and the preview item is
        // raised above it before toggling. The controls return to the top when the toggle
        // animation ends, because its end listener raises them.
        if (dragItemSecond.isCameraPreview()) {
            setFirstView(view);
            dragItemFirst.bringToFront();
            dragItemSecond.bringToFront();
            toggleItem(dragItemSecond);
        } else {
            setSecondView(view);
            dragItemSecond.bringToFront();
            dragItemFirst.bringToFront();
            toggleItem(dragItemFirst);
        }
    }

    public View getTopBackground() {
        return topLogo;
    }

    public View getBottomBackground() {
        return bottomLogo;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Each child saves its own hierarchy into a private sparse array keyed by view id. This is
        // why the item views get fixed ids.
        SavedState savedState = new SavedState(super.onSaveInstanceState(), this);
        savedState.childStates = new SparseArray();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).saveHierarchyState(savedState.childStates);
        }
        return savedState;
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Freezes only this layout in the shared container; its children are saved through
        // childStates instead.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // The matching thaw also skips children, which onRestoreInstanceState restores from
        // childStates.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state must be a SavedState; the base part is restored before the casts.
        super.onRestoreInstanceState(((AbsSavedState) state).getSuperState());
        SavedState savedState = (SavedState) state;

        // Each slot gets its saved position back. A new single image view is created only when the
        // slot held a non-camera view, and it is restored from the child states.
        dragItemFirst.setTopMove(savedState.firstExpanded ? 0 : dragItemFirst.getDragRange());
        if (savedState.hasFirstView) {
            FrontbackSingleImageView priorView = new FrontbackSingleImageView(getContext());
            setFirstView((T) priorView);
            priorView.restoreHierarchyState(savedState.childStates);
            // A click on a restored view reports it to the callback as removed.
            priorView.setOnClickListener(v -> callback.onViewRemoved(v));
        }

        dragItemSecond.setTopMove(savedState.secondExpanded ? 0 : dragItemSecond.getDragRange());
        if (savedState.hasSecondView) {
            FrontbackSingleImageView priorView = new FrontbackSingleImageView(getContext());
            setSecondView((T) priorView);
            priorView.restoreHierarchyState(savedState.childStates);
            priorView.setOnClickListener(v -> callback.onViewRemoved(v));
        }

        // Restores the handle's own visibility; the pane's visibility is redone by onLayout.
        draggingToolboxView.setVisibility(savedState.toolboxVisible ? VISIBLE : GONE);

        // Restores every child from the same array, so the ids given to the item views pick up
        // their saved state.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).restoreHierarchyState(savedState.childStates);
        }
        invalidate();
    }

    public void toggleToolboxState() {
        // Animates the toolbox with true and whether the pane is currently not shown on top, then
        // re-raises the controls.
        dragController.animateToolbox(true, !toolboxView.isShownOnTop());
        bringControlsToFront();
    }

    public boolean isToolboxShown() {
        return toolboxView.isVisible();
    }

    public void resetLayout() {
        // Centers the handle and reports full progress (1) when a callback is set.
        draggingToolboxView.moveToCenter();
        bringControlsToFront();
        if (callback != null) {
            callback.onProgress(1);
        }
    }

    public void setToolboxEnabled(boolean enabled) {
        toolboxEnabled = enabled;
        stateUpdater.updateToolbar();
        // Sets the pane's visibility directly. onLayout sets it again from the handle position on
        // its next pass.
        toolboxView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public boolean isToolboxEnabled() {
        return toolboxEnabled;
    }

    public void setFullScreenState(boolean isFullScreen) {
        // The selected flag and the icon both follow the fullscreen flag.
        fullScreenButton.setSelected(isFullScreen);
        if (isFullScreen) {
            fullScreenButton.setImageResource(R.drawable.ic_collapse_fullscreen);
        } else {
            fullScreenButton.setImageResource(R.drawable.ic_expand_fullscreen);
        }
    }

    /**
     * Position 1 updates the top toolbox button and any other value the bottom one. The selected
     * icon is used when selected is true.
     */
    public void setToolboxButtonIcon(int position, boolean selected) {
        if (position == 1) {
            toolboxButtonForTop.setImageDrawable(AppCompatResources.getDrawable(getContext(), selected ? R.drawable.ic_tune_selected : R.drawable.ic_tune));
        } else {
            toolboxButtonForBottom.setImageDrawable(AppCompatResources.getDrawable(getContext(), selected ? R.drawable.ic_tune_selected : R.drawable.ic_tune));
        }
    }

    /**
     * Uses the same position rule as setToolboxButtonIcon. Hidden buttons are GONE, not INVISIBLE.
     */
    public void setToolboxButtonVisible(int position, boolean visible) {
        if (position == 1) {
            toolboxButtonForTop.setVisibility(visible ? VISIBLE : GONE);
        } else {
            toolboxButtonForBottom.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setFullScreenButtonVisibility(boolean visible) {
        fullScreenButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Listener contract for progress, offset, view state, reset, item swap, view removal, preview
     * and toolbox state.
     */
    public interface DualViewCallback {
        void onProgress(float progress);

        void onOffset(float offset);

        void onViewState(View view, int state);

        void onReset();

        void onItemsSwapped(DragItem topItem, DragItem bottomItem);

        void onViewRemoved(View view);

        void onPreview();

        void onToolboxState(int state);
    }

    public static class SavedState extends AbsSavedState {
        /**
         * A ClassLoaderCreator, so the class loader reaches readSparseArray for the child states.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
            new Parcelable.ClassLoaderCreator<SavedState>() {
                @Override
                public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                    return new SavedState(in, loader);
                }

                @Override
                public SavedState createFromParcel(Parcel source) {
                    return null;
                }

                @Override
                public SavedState[] newArray(int size) {
                    return new SavedState[size];
                }
            };

        /**
         * Not retained; the layout's state is copied into the fields below on creation.
         */
        DualViewLayout layout;
        /**
         * Child hierarchy states keyed by view id, filled in onSaveInstanceState.
         */
        SparseArray childStates;
        boolean hasFirstView;
        boolean firstExpanded;
        boolean hasSecondView;
        boolean secondExpanded;
        boolean toolboxVisible;

        /**
         * Takes a snapshot at save time. Expanded means the item was in the top slot, and only
         * non-camera views count as held.
         */
        SavedState(Parcelable superState, DualViewLayout layout) {
            super(superState);
            hasFirstView = layout.dragItemFirst.hasNonCameraView();
            firstExpanded = layout.dragItemFirst.isAtTop();
            hasSecondView = layout.dragItemSecond.hasNonCameraView();
            secondExpanded = layout.dragItemSecond.isAtTop();
            toolboxVisible = layout.draggingToolboxView.getVisibility() == VISIBLE;
        }

        /**
         * Reads the five flags as ints, 1 meaning true, in the order writeToParcel writes them,
         * and then the child state array.
         */
        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            hasFirstView = in.readInt() == 1;
            firstExpanded = in.readInt() == 1;
            hasSecondView = in.readInt() == 1;
            secondExpanded = in.readInt() == 1;
            toolboxVisible = in.readInt() == 1;
            childStates = in.readSparseArray(loader);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the values captured when the state was created. The five ints must stay in the
         * order the Parcel constructor reads them, followed by the child state array.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(hasFirstView ? 1 : 0);
            dest.writeInt(firstExpanded ? 1 : 0);
            dest.writeInt(hasSecondView ? 1 : 0);
            dest.writeInt(secondExpanded ? 1 : 0);
            dest.writeInt(toolboxVisible ? 1 : 0);
            dest.writeSparseArray(childStates);
        }
    }

    /**
     * Lets the injector fill a public field, which is then copied into the layout. An activity
     * component must be available when init runs.
     */
    public static final class LayoutInjector {
        public Analytics analytics;

        LayoutInjector(DualViewLayout layout) {
            Injector.getActivityComponent().inject(this);
            layout.analytics = analytics;
        }
    }
}

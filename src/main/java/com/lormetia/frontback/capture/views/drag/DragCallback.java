/*
 * Drives vertical dragging inside a DualViewLayout through ViewDragHelper: the top item, the
 * bottom item and a dragging toolbox handle can be captured, moved, clamped and settled after
 * release. While the handle moves, settledSide records which half it is in, and the
 * DualViewCallback receives toolbox state and a progress value; item moves report offsets and may
 * animate the other item. Collaborators are set through chained setters after construction and are
 * dereferenced without null checks, so they must be set before events arrive. Stacking order is
 * kept by repeated bringToFront calls that end with the layout's controls.
 */
package com.lormetia.frontback.capture.views.drag;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.lormetia.frontback.capture.toolbox.views.ToolboxView;
import com.lormetia.frontback.capture.views.DragItem;
import com.lormetia.frontback.capture.views.DraggingToolboxView;
import com.lormetia.frontback.capture.views.DualViewLayout;

public class DragCallback extends ViewDragHelper.Callback {

    private com.lormetia.frontback.capture.toolbox.views.ToolboxView toolbox;

    /**
     * Handle between the two items; whether it sits in the upper half, the lower half or the
     * centre drives toolbox state and progress.
     */
    private DraggingToolboxView draggingToolbox;

    /**
     * Side the handle last entered: 0 for the upper half, 1 for the lower half, -1 for neither;
     * moveToolbox compares against it so onToolboxState and showItemInToolbox fire only on a
     * change of side.
     */
    private int settledSide = -1;

    private ViewDragHelper dragHelper;

    /**
     * View captured by the drag helper; onViewDragStateChanged uses it to act once per capture
     * when dragging goes idle, then clears it.
     */
    private View settlingView;

    private DragItem topItem;
    private DragItem bottomItem;

    /**
     * Platform minimum fling velocity in pixels per second, scaled for the display; isFastFling
     * compares against twenty times this value.
     */
    private int minFlingVelocity;

    private final DualViewLayout layout;
    private DualViewLayout.DualViewCallback callback;

    /**
     * Length in milliseconds of the toolbox slide animation.
     */
    private int duration;

    public DragCallback(DualViewLayout layout, int duration) {
        this.layout = layout;
        minFlingVelocity = ViewConfiguration.get(layout.getContext()).getScaledMinimumFlingVelocity();
        this.duration = duration;
    }

    /**
     * Each setter returns this so the callback can be configured in one chain.
     */
    public DragCallback setDragHelper(ViewDragHelper helper) {
        this.dragHelper = helper;
        return this;
    }

    public DragCallback setDraggingToolbox(DraggingToolboxView draggingToolbox) {
        this.draggingToolbox = draggingToolbox;
        return this;
    }

    public DragCallback setTopItem(DragItem topItem){
        this.topItem = topItem;
        return this;
    }

    public DragCallback setBottomItem(DragItem bottomItem){
        this.bottomItem = bottomItem;
        return this;
    }

    public DragCallback setToolbox(ToolboxView toolbox) {
        this.toolbox = toolbox;
        return this;
    }

    public DragCallback setCallback(DualViewLayout.DualViewCallback callback){
        this.callback = callback;
        return this;
    }

    @Override
    public boolean tryCaptureView(View view, int pointerId) {
        // Only the two items and the handle can be grabbed; for any other child this returns false
        // and the helper does not drag it.
        return isItemView(view)|| view == draggingToolbox;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        if(isItemView(changedView)) {
            moveItem(changedView, top);
        } else if(changedView == draggingToolbox) {
            moveToolbox(top);
        }
    }

    /**
     * Stores the new top on the item, reports its offset only when it is the camera preview, then
     * lets updateItemAnimation move the other item.
     */
    private void moveItem(View view, int topMove){
        DragItem dragItem = layout.findDragItem(view);
        dragItem.setTopMove(topMove);

        if (dragItem.isCameraPreview()) {
            callback.onOffset(dragItem.getDragOffset());
        }

        updateItemAnimation(layout.findDragItem(view));
    }

    private void moveToolbox(int topMove){
        draggingToolbox.setTopMove(topMove);

        // Progress is 1 at offset 0.5 and falls toward 0 at either end: in the upper branch offset
        // 0.25 gives 0.25 * 2 = 0.5, in the lower branch offset 0.8 gives 1 / 0.8 - 1 = 0.25.
        if(draggingToolbox.isUpperHalf()){
            // Entering the upper half shows the bottom item in the toolbox, and entering the lower
            // half shows the top item.
            if(settledSide != 0) {
                callback.onToolboxState(0);
                layout.showItemInToolbox(layout.getBottomDragItem());
            }
            settledSide = 0;

            callback.onProgress(draggingToolbox.getDragOffset() * 2);
        } else if(draggingToolbox.isLowerHalf()){
            if(settledSide != 1) {
                callback.onToolboxState(1);
                layout.showItemInToolbox(layout.getTopDragItem());
            }
            settledSide = 1;

            callback.onProgress(1 / draggingToolbox.getDragOffset() - 1);
        } else {
            // A handle in neither half resets the side, so the next entry into either half fires
            // onToolboxState again.
            settledSide = -1;
        }

        layout.bringControlsToFront();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        if(isItemView(releasedChild)) {
            settleItem(releasedChild, yvel);
        } else if(releasedChild == draggingToolbox) {
            settleToolbox(releasedChild, yvel);
        }

        layout.invalidate();
    }

    /**
     * Settles a released item either at the end of its drag range (shouldMove) or back at 0, then
     * reports the result to the callback.
     */
    private void settleItem(View view, float yvel){
        boolean shouldMove = false;
        int topMove = 0;

        DragItem item = layout.findDragItem(view);

        // It moves on a fast downward fling from the first half, on a release at rest past half
        // way, or from past half way with any downward speed or a slow upward one; everything else
        // returns it to 0. Example with minimum fling 50: offset 0.7 and yvel -800 moves, while
        // offset 0.7 and yvel -1200 returns.
        if(item.getDragOffset() < 0.5 && yvel > 0 && isFastFling(yvel) || (yvel == 0 && item.getDragOffset() > 0.5)) {
            shouldMove = true;
            topMove = item.getDragRange();
        } else if (item.getDragOffset() > 0.5 && (yvel < 0 && !isFastFling(yvel) || yvel > 0)) {

            shouldMove = true;
            topMove = item.getDragRange();
        }

        dragHelper.settleCapturedViewAt(view.getLeft(), topMove);
        // onViewState gets 0 when the item moved and 1 when it did not.
        callback.onViewState(item.getView(), shouldMove ? 0 : 1);
        DragItem otherItem = layout.getOtherItem(item);


        // The pair is passed in swapped order only when the item moved.
        callback.onItemsSwapped(shouldMove ? otherItem : item,
                shouldMove ? item : otherItem);
    }

    /**
     * Picks one of three resting tops, each putting the handle's centre on a line: the top edge
     * (-height/2), the end of the range (range - height/2) or the middle (range/2 - height/2).
     * Snapping up needs a bottom item view and snapping down a top item view. Example with range
     * 2000 and handle 100: -50, 1950 or 950; offset 0.2 released at rest with a bottom view gives
     * -50.
     */
    private void settleToolbox(View view, float yvel){
        int toolboxTopMove = 0;

        boolean topHasView = layout.getTopDragItem().hasView();
        boolean bottomHasView = layout.getBottomDragItem().hasView();

        float dragOffset = draggingToolbox.getDragOffset();

        if(bottomHasView && (dragOffset < 0.5 && yvel < 0 && isFastFling(yvel) ||
                (yvel <= 0 && dragOffset < 0.25) ||
                (dragOffset < 0.25 && yvel > 0 && ! isFastFling(yvel)))) {

            toolboxTopMove = -(view.getHeight() / 2);
        } else if(topHasView && (dragOffset > 0.5 && yvel > 0 && isFastFling(yvel) ||
                (yvel >= 0 && dragOffset > 0.75) ||
                (dragOffset > 0.75 && yvel < 0 && ! isFastFling(yvel)))){

            toolboxTopMove = draggingToolbox.getDragRange() - view.getHeight() / 2;
        } else {
            toolboxTopMove = draggingToolbox.getDragRange() / 2 - view.getHeight() / 2;
        }

        dragHelper.settleCapturedViewAt(view.getLeft(), toolboxTopMove);
    }

    /**
     * An item unknown to the layout reports 0; any view that is not an item gets the handle's
     * range.
     */
    @Override
    public int getViewVerticalDragRange(View view) {
        if(isItemView(view)) {
            DragItem item = layout.findDragItem(view);
            return (item != null) ? item.getDragRange() : 0;
        } else {
            return draggingToolbox.getDragRange();
        }
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy){
        // Items stay between the layout's top padding and the point where their bottom meets the
        // layout's bottom; since min is applied last, that lower point wins if the two cross.
        // Example: layout 1920, child 960, padding 0 gives tops 0 to 960.
        if(isItemView(child)){
            int fullscreenRange = layout.getHeight() - child.getHeight();
            return Math.min(Math.max(top, layout.getPaddingTop()), fullscreenRange);
        } else {
            // The handle's centre may run from the layout's top edge to its bottom edge, so with
            // layout 1920 and handle 100 the top stays within -50 to 1870. Without a top item view
            // it cannot pass below halfScreenHeight, and without a bottom item view it cannot pass
            // above it.
            int halfHeight = draggingToolbox.getHeight() / 2;

            int bottomBoundary = layout.getHeight() - halfHeight;
            int topBoundary = -halfHeight;

            if(! layout.getTopDragItem().hasView()){
                bottomBoundary = layout.getHalfScreenHeight() - halfHeight;
            }

            if(! layout.getBottomDragItem().hasView()){
                topBoundary = layout.getHalfScreenHeight() - halfHeight;
            }

            return Math.min(Math.max(top, topBoundary), bottomBoundary);
        }
    }

    /**
     * Grabbing an item closes the toolbox toward that item's side and resets the callback; a
     * fullscreen item then gets the toolbox lifted above it. The controls are raised last so they
     * stay above whatever was lifted.
     */
    @Override
    public void onViewCaptured(View capturedView, int activePointerId) {
        settlingView = capturedView;

        boolean fullscreen = false;
        if(isItemView(capturedView)) {
            // The cast holds because isItemView matches only topItem or bottomItem, which are
            // DragItem views.
            fullscreen = ((DragItem) capturedView).isFullscreen();

            DragItem topItem = layout.findDragItem(settlingView);
            boolean top = topItem.isAtTop();

            startToolboxAnimation(true, top);

            callback.onReset();
        }

        capturedView.bringToFront();

        if(fullscreen) {
            toolbox.bringToFront();
        }

        layout.bringControlsToFront();
    }

    @Override
    public void onViewDragStateChanged(int state) {
        // State 0 is ViewDragHelper's idle state, reached when a drag or settle finishes; the
        // settlingView check limits this to once per capture.
        if(state == 0 && settlingView != null){
            // No whole pixel is the centre of an odd range (2193 px): a handle settled on the middle ends on the exact centre.
            if (draggingToolbox.getTop() == draggingToolbox.getDragRange() / 2 - draggingToolbox.getHeight() / 2) draggingToolbox.moveToCenter();
            // Once the handle rests at the centre, the items are restacked, progress is set to 1
            // and the toolbox is hidden.
            if (draggingToolbox.isCentered()) {
                bringItemsToFront();

                callback.onProgress(1);
                toolbox.hide();
            }

            layout.bringControlsToFront();

            settlingView = null;
        }
    }

    /**
     * Backgrounds are raised first so both items sit above them, and the item raised last ends on
     * top; when settlingView is null or is not the top item, the bottom item ends on top.
     */
    private void bringItemsToFront() {
        layout.getTopBackground().bringToFront();
        layout.getBottomBackground().bringToFront();
        // movements bring the settled item on top

        if (settlingView != null && settlingView == topItem) {
            bottomItem.bringToFront();
            topItem.bringToFront();
        } else {
            topItem.bringToFront();
            bottomItem.bringToFront();
        }
    }

    /**
     * The other item follows the half-way mark: past offset 0.5 it is animated with true if not at
     * the top, below 0.5 with false if at the top. A running animation on it blocks a new one, and
     * at exactly 0.5 nothing starts.
     */
    private void updateItemAnimation(DragItem item){
        DragItem otherItem = layout.getOtherItem(item);
        layout.bringControlsToFront();

        if(otherItem.getAnimator() != null) return;

        if(item.getDragOffset() > 0.5 && ! otherItem.isAtTop()){
            layout.animateItem(otherItem, true);
        } else if(item.getDragOffset() < 0.5 && otherItem.isAtTop()) {
            layout.animateItem(otherItem, false);
        }
    }

    /**
     * Slides the dragging toolbox open or closed.
     */
    private void startToolboxAnimation(final boolean closing, final boolean top) {
        // Set first, so even the early return for an already centred handle leaves the callback at
        // progress 1.
        callback.onProgress(1);

        if(draggingToolbox.isCentered() && closing) {
            return;
        }

        final int endOffset;

        // Closing starts at an edge and slides to the middle: from halfScreenHeight * 2 upward
        // when top is true, from 0 downward otherwise, raising that side's background and item.
        // Opening starts at halfScreenHeight and moves toward the chosen edge, reporting side 0
        // for top and 1 for bottom.
        if(closing) {
            settledSide = -1;
            if(top) {
                endOffset = layout.getHalfScreenHeight() * 2;
                layout.getTopBackground().bringToFront();
                layout.getTopDragItem().bringToFront();
            } else {
                endOffset = 0;
                layout.getBottomBackground().bringToFront();
                layout.getBottomDragItem().bringToFront();
            }
        } else {
            if(top) {
                settledSide = 0;
                callback.onToolboxState(settledSide);
            } else {
                settledSide = 1;
                callback.onToolboxState(settledSide);
            }

            endOffset = layout.getHalfScreenHeight();
        }

        layout.bringControlsToFront();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The handle's centre travels one halfScreenHeight from endOffset, up when top is
                // true and down otherwise. Example with halfScreenHeight 960 and handle 100,
                // closing from the top: top is 1920 - 0 - 50 = 1870 at t 0, 1390 at t 0.5 and 910
                // at t 1.
                float offset = layout.getHalfScreenHeight() * interpolatedTime;

                int halfHeight = draggingToolbox.getHeight() / 2;
                float topMove = (top) ? endOffset - offset - halfHeight : endOffset + offset - halfHeight;

                draggingToolbox.setTopMove((int) topMove);
                // No whole pixel is the centre of an odd range (2193 px): closing ends on the exact centre.
                if (closing && interpolatedTime == 1) draggingToolbox.moveToCenter();
                layout.bringControlsToFront();

                layout.requestLayout();

                // top != closing holds when opening upward or closing from the bottom, where the
                // handle is in the upper half and uses offset * 2; otherwise it is in the lower
                // half and uses 1 / offset - 1, matching moveToolbox.
                if(top != closing) {
                    callback.onProgress(draggingToolbox.getDragOffset() * 2);
                } else {
                    callback.onProgress(1 / draggingToolbox.getDragOffset() - 1);
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Movement comes from setTopMove and requestLayout, not from the animation's
                // transformation.
                return false;
            }
        };

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // On opening, the toolbox is shown for the chosen side; unless the top item is
                // fullscreen, the opposite side's background and item are raised as well.
                if(! closing) {
                    if (! layout.getTopDragItem().isFullscreen()) {
                        toolbox.show(top);

                        if (top) {
                            layout.getBottomBackground().bringToFront();
                            layout.getBottomDragItem().bringToFront();
                        } else {
                            layout.getTopBackground().bringToFront();
                            layout.getTopDragItem().bringToFront();
                        }
                    } else {
                        toolbox.show(top);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout.bringControlsToFront();
                // Closing ends by hiding the toolbox and restacking the items, then raises the
                // controls again so they stay on top.
                if(closing) {
                    toolbox.hide();
                    bringItemsToFront();
                    layout.bringControlsToFront();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Do nothing
            }
        });

        // Runs for the duration given to the constructor, eased in and out; starting it on the
        // handle drives applyTransformation each frame.
        animation.setDuration(duration);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());

        draggingToolbox.startAnimation(animation);
    }


    /**
     * Speed is compared without direction. Example: a minimum of 50 px/s gives a threshold of
     * 1000, so yvel -1200 is fast and 800 is not.
     */
    private boolean isFastFling(float yvel) {
        return Math.abs(yvel) > minFlingVelocity * 20;
    }

    private boolean isItemView(View view) {
        // Compared by identity, so only the exact views passed to setTopItem and setBottomItem
        // match.
        return view == topItem || view == bottomItem;
    }

    /**
     * With closing false, the toolbox opens toward the top when top is true and toward the bottom
     * otherwise.
     */
    public void animateToolbox(boolean closing, boolean top) {
        startToolboxAnimation(closing, top);
    }
}

package com.lormetia.frontback.capture.presenter;

import com.lormetia.frontback.capture.views.DragItem;
import com.lormetia.frontback.capture.views.DualViewLayout;

/**
 * This class has the sole responsibility of configuring the DualViewLayout.
 */
public class DualViewToolbarUpdater {

    private DualViewLayout layout;

    public DualViewToolbarUpdater(DualViewLayout layout){
        this.layout = layout;
    }

    /**
     * Recomputes every toolbox button from the current drag and selection state. Nothing is
     * cached, so call it again after any drag, selection or full-screen change.
     */
    public void updateToolbar() {
        DragItem topDragItem = layout.getTopDragItem();
        DragItem bottomDragItem = layout.getBottomDragItem();
        boolean isItemDragging = layout.getDraggingToolboxView().isUpperHalf();
        boolean isToolboxDragging = layout.getDraggingToolboxView().isLowerHalf();

        boolean isFrontViewSelected = topDragItem.hasView();
        boolean isBackViewSelected = bottomDragItem.hasView();
        boolean areBothViewsSelected = isFrontViewSelected && isBackViewSelected;

        // A half counts as "camera preview" here when it holds a picture or video: the media that
        // areBothViewsMedia and the full-screen rule below read.
        boolean isTopViewACameraPreview = topDragItem.hasNonCameraView();
        boolean isBottomViewACameraPreview = bottomDragItem.hasNonCameraView();
        boolean areBothViewsMedia = isTopViewACameraPreview && isBottomViewACameraPreview;
        boolean areBothViewsCameraPreviews = !isTopViewACameraPreview && !isBottomViewACameraPreview;

        boolean isTopViewFullScreen = topDragItem.isFullscreen();

        boolean isTopViewFullScreenMedia = isTopViewACameraPreview && isTopViewFullScreen;


        boolean isTopViewPlacedHere = isFrontViewSelected && topDragItem.isAtTop();
        boolean isBottomViewPlacedHere = isBackViewSelected && bottomDragItem.isAtBottom();

        //We only show top and bottom if a preview has been selected before
        //If the top view is fullscreen we always want to show it
        boolean showTopButton = isTopViewFullScreen ||
            // The dragging state of the entire layout is not set
                (!isToolboxDragging &&
                        // If both views are selected both have to be placed, else only the top one
                        (areBothViewsSelected
                                ? isTopViewPlacedHere && isBottomViewPlacedHere
                                : isTopViewPlacedHere));


        //Bottom button won't show while an item is dragged or when the top view is a full screen media.
        //If both views are selected both have to be placed, else only the bottom one
        boolean showBottomButton = !isItemDragging &&
                (areBothViewsSelected
                        ? isTopViewPlacedHere && isBottomViewPlacedHere
                        : isBottomViewPlacedHere) &&
                !isTopViewFullScreenMedia;


        // Only areBothViewsCameraPreviews really decides this. Whenever it holds, the other two
        // terms hold as well.
        boolean showFullscreenButton = !areBothViewsMedia &&
                !isTopViewFullScreenMedia && areBothViewsCameraPreviews;

        // The enabled flag is applied last, so a disabled toolbox hides all three buttons whatever
        // the drag state.
        showTopButton &= layout.isToolboxEnabled();
        showBottomButton &= layout.isToolboxEnabled();
        showFullscreenButton &= layout.isToolboxEnabled();

        // Index 0 is the top button and index 1 the bottom one, matching the flags computed above.
        layout.setToolboxButtonVisible(0, showTopButton);
        layout.setToolboxButtonVisible(1, showBottomButton);

        // Icons follow the drag state even while the buttons are hidden.
        layout.setToolboxButtonIcon(0, isItemDragging);
        layout.setToolboxButtonIcon(1, isToolboxDragging);

        // Full-screen state comes from the top view alone and ignores the toolbox enabled flag.
        layout.setFullScreenState(isTopViewFullScreen);
        layout.setFullScreenButtonVisibility(showFullscreenButton);
    }
}

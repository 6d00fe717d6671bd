/*
 * Shows a two-slot camera screen: a DualViewLayout with slots 0 and 1 that can hold a live
 * CameraPreview, captured pictures or playing videos, plus a capture button and a flash view. The
 * preview is created once in showPreview and then reused. previewShown and previewPosition record
 * whether it is placed and in which slot, so pausePreview and resumePreview can detach and
 * reattach it. The preview takes whatever Callback is set when it is created, so setCallback
 * should come before the first preview. setTimestamp drives the recording time on the button and
 * preview from an Rx interval, and instance state is saved by hand into one SparseArray because
 * child views are not dispatched automatically.
 */
package com.lormetia.frontback.capture.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.AbsSavedState;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.Constants;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.hierarchy.ImageSize;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;
import com.lormetia.frontback.capture.views.editor.ImageEditorView;
import com.lormetia.frontback.common.ScreenUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CameraDualViewImpl extends FrameLayout implements CameraControls {

    @BindDimen(R.dimen.drag_panel_height)
    int dragPanelHeight;

    @BindView(R.id.dualview_layout)
    DualViewLayout dualViewLayout;
    @BindView(R.id.flash_view)
    View softFlash;
    @BindView(R.id.camera_capture_button)
    CameraCaptureButton cameraCaptureButton;

    /**
     * Hierarchy state of the preview, filled by pausePreview or taken from restored state;
     * resumePreview only reattaches when this is non-null.
     */
    SparseArray viewState;
    Callback callback;
    /**
     * Null until the first showPreview; removePreview only detaches it, so the same instance is
     * reused afterwards.
     */
    CameraPreview cameraPreview;

    /**
     * Timer started by setTimestamp; a new setTimestamp or setMuted unsubscribes it before
     * anything else runs.
     */
    private Subscription durationSubscription;
    private boolean previewShown = false;
    /**
     * Kept so that a preview created later starts with the last value given to setCameraOpened.
     */
    private boolean cameraOpened;
    /**
     * Slot index of the preview to restore or remember; -1 means none, which makes resumePreview
     * skip reattaching.
     */
    private int previewPosition = -1;

    public CameraDualViewImpl(Context context) {
        this(context, null);
    }

    public CameraDualViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraDualViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflation must come before bind, because the bound views are children of the inflated
        // layout.
        inflate(getContext(), R.layout.camera_view, this);
        ButterKnife.bind(this);
        // Clipping is turned off for this view and its padding, so children may draw outside the
        // bounds.
        setClipChildren(false);
        setClipToPadding(false);
    }

    private void showPreview(int previewWidth, int previewHeight) {
        // Creation, listener and camera state happen only once; the fullscreen button and the
        // resize run on every call.
        if (cameraPreview == null) {
            cameraPreview = new CameraPreview(getContext());
            cameraPreview.setId(R.id.camera_preview);
            cameraPreview.setListener(callback);
            cameraPreview.setCameraOpened(cameraOpened);
            dualViewLayout.refreshLayout();
        }
        dualViewLayout.setFullScreenButtonVisibility(true);
        cameraPreview.resize(previewWidth, previewHeight);
    }

    @Override
    public boolean hasAllCaptures() {
        // True only when both slots hold a view and neither is the preview; an empty slot or the
        // preview in either slot gives false.
        View topDragItem = dualViewLayout.dragItemFirst.getView();
        View bottomDragItem = dualViewLayout.dragItemSecond.getView();
        return topDragItem != null
                && !(topDragItem instanceof CameraPreview)
                && bottomDragItem != null
                && !(bottomDragItem instanceof CameraPreview);
    }

    @Override
    public boolean hasAnyCapture() {
        // True when at least one slot holds a view other than the preview.
        View topDragItem = dualViewLayout.dragItemFirst.getView();
        View bottomDragItem = dualViewLayout.dragItemSecond.getView();
        return (topDragItem != null && !(topDragItem instanceof CameraPreview))
                || (bottomDragItem != null && !(bottomDragItem instanceof CameraPreview));
    }

    @Override
    public void setCountDown(int count) {
        cameraCaptureButton.setCountDown(count);
    }

    @Override
    public boolean isPreviewShown() {
        // True from placing the preview until removePreview, and only once a preview exists.
        return previewShown && cameraPreview != null;
    }

    @Override
    public void setCaptureButtonStateColor(int index) {
        cameraCaptureButton.setStateColor(index);
    }

    @Override
    public void placePreview(final int previewWidth, final int previewHeight) {
        // The preview always goes to slot 1 here.
        showPreview(previewWidth, previewHeight);
        dualViewLayout.placeView(1, cameraPreview);
        previewShown = true;
    }

    @Override
    public void setPreviewSize(ImageSize imageSize) {
        if (cameraPreview != null) {
            cameraPreview.onCameraConfigured(imageSize);
        }
    }

    @Override
    public void showPicture(Bitmap bitmap, int position, int lensId, ImageEditorView singleImageView) {
        final FrontbackSingleImageView newView = createImageView(bitmap, lensId, singleImageView);
        // In fullscreen the new picture is handed to setViewAndMovePreview and position is
        // ignored.
        if (dualViewLayout.getTopDragItem().isFullscreen()) {
            dualViewLayout.setViewAndMovePreview(newView);
        } else {
            dualViewLayout.placeView(position, newView);
        }
    }

    @Override
    public void showPictures(Bitmap mainBitmap, Bitmap secondaryBitmap,
                             int lensId, ImageEditorView singleImageView) {
        // The main bitmap goes to slot 1 and the secondary one to slot 0, after leaving fullscreen
        // mode.
        final FrontbackSingleImageView firstView = createImageView(mainBitmap, lensId, singleImageView);
        final FrontbackSingleImageView secondView = createImageView(secondaryBitmap, lensId, singleImageView);
        setFullscreenMode(false);
        dualViewLayout.placeView(1, firstView);
        dualViewLayout.placeView(0, secondView);
    }

    private void setFullscreenMode(boolean isFullscreen) {
        dualViewLayout.getTopDragItem().setFullscreen(isFullscreen);
        dualViewLayout.getToolboxView().setFullscreen(isFullscreen);
        // The bottom item is set to non-fullscreen whatever the argument is.
        dualViewLayout.getBottomDragItem().setFullscreen(false);
        cameraCaptureButton.setDisplayForFullscreen(isFullscreen);
    }

    @Override
    public void showPicture(Bitmap mainBitmap, int lensId, ImageEditorView singleImageView) {
        // With no editor view nothing changes; otherwise the picture fills slot 1 in fullscreen
        // and slot 0 is emptied.
        if (singleImageView == null) {
            return;
        }
        final FrontbackSingleImageView newView = createImageView(mainBitmap, lensId, singleImageView);
        setFullscreenMode(true);
        dualViewLayout.placeView(1, newView);
        dualViewLayout.placeView(0, null);
    }

    private FrontbackSingleImageView createImageView(Bitmap bitmap, int currentLensId,
                                                     ImageEditorView singleImageView) {
        FrontbackSingleImageView frontbackSingleImageView = new FrontbackSingleImageView(getContext());
        frontbackSingleImageView.setBitmap(bitmap, false);
        frontbackSingleImageView.setLens(currentLensId);
        // The listener reads the callback field at click time, so a later setCallback still
        // reaches existing views.
        frontbackSingleImageView.setOnClickListener(view -> callback.onViewSelected(view));
        frontbackSingleImageView.applyState(bitmap, singleImageView);
        return frontbackSingleImageView;
    }

    @Override
    public boolean isFullscreen() {
        return dualViewLayout.getTopDragItem().isFullscreen();
    }

    @Override
    public void placePreviewAt(int lensIndex, final int previewWidth, final int previewHeight) {
        // The first call creates and places the preview at lensIndex. Later calls either toggle
        // the other slot when it already holds the preview, or move the preview to lensIndex. Each
        // path then resets the preview's adjustments and state.
        if (!previewShown) {
            showPreviewAt(lensIndex, previewWidth, previewHeight);
        } else {
            DragItem dragItem = dualViewLayout.getDragItem(lensIndex);
            DragItem other = dualViewLayout.getOtherItem(dragItem);
            if (other.isCameraPreview()) {
                dualViewLayout.toggleItem(other);
            } else {
                dualViewLayout.placeView(lensIndex, cameraPreview);
            }
        }
        setCaptureButtonStateColor(lensIndex);
        cameraPreview.setAdjustments(new ToolboxAdjustments());
        cameraPreview.reset();
        previewShown = true;
    }

    @Override
    public void resetZoom() {
        if (cameraPreview != null) {
            cameraPreview.resetZoom();
        }
    }

    @Override
    public void setFullscreen(boolean enabled, final int previewWidth, final int previewHeight) {
        if (cameraPreview != null) {
            DragItem cameraPreviewParent = (DragItem) cameraPreview.getParent();
            DragItem otherItem = dualViewLayout.getOtherItem(cameraPreviewParent);
            if (enabled) {
                previewPosition = dualViewLayout.indexOfView(cameraPreview);
                cameraCaptureButton.setStateColor(-1);
            } else {
                previewPosition = 1;
                cameraCaptureButton.setStateColor(1);
            }
            if (cameraPreviewParent != null && otherItem != null) {
                // The preview's item is expanded and the other collapsed in both directions.
                dualViewLayout.setItemExpanded(cameraPreviewParent, true);
                dualViewLayout.setItemExpanded(otherItem, false);
            }
            setFullscreenMode(enabled);
            cameraPreview.resize(previewWidth, previewHeight);
            // The toolbox is toggled on every call, whether fullscreen is turned on or off.
            toggleToolbox();
        }
    }

    @Override
    public void toggleToolbox() {
        dualViewLayout.toggleToolboxState();
    }

    @Override
    public void showVideos(List<String> urlList, int position, int lensId, CameraPreview cameraPreview) {
        // position is used directly as the slot index.
        final FilteredVideoView filteredVideoView = createVideoView(urlList, cameraPreview, false);
        dualViewLayout.placeView(position, filteredVideoView);
    }

    @Override
    public void showVideosFullscreen(List<String> urls, int lensId, CameraPreview cameraPreview, ImageSize cameraSize) {
        // The video fills slot 1 in fullscreen mode and slot 0 is emptied.
        final FilteredVideoView filteredVideoView = createVideoView(urls, cameraPreview, true);
        setFullscreenMode(true);
        dualViewLayout.placeView(1, filteredVideoView);
        dualViewLayout.placeView(0, null);
    }

    /**
     * The cameraPreview parameter must be non-null because its adjustments and filters are copied
     * onto the video view.
     */
    private FilteredVideoView createVideoView(List<String> urls, CameraPreview cameraPreview, boolean isFullscreen) {
        FilteredVideoView filteredVideoView = new FilteredVideoView(getContext());
        filteredVideoView.playVideos(urls, isFullscreen);
        filteredVideoView.setAdjustments(cameraPreview.getAdjustments());
        filteredVideoView.setFilters(cameraPreview.getCurrentFilters());
        filteredVideoView.setOnClickListener(view -> callback.onViewSelected(view));
        // The video size comes from the screen size for the chosen mode.
        filteredVideoView.setSize(ScreenUtils.getScreenSize(isFullscreen));
        return filteredVideoView;
    }

    @Override
    public void setCaptureButtonEnabled(boolean isEnabled) {
        cameraCaptureButton.setButtonEnabled(isEnabled);
    }

    @Override
    public void updateControlsLayout(float percentage) {
        // Requires a preview to exist, since cameraPreview is dereferenced without a check.
        cameraPreview.updateControlsLayout(percentage);
    }

    @Override
    public void updateControlsOffset(float percentage) {
        if (cameraPreview != null) {
            cameraPreview.updateControlsOffset(percentage);
        }
    }

    @Override
    public void setMaxZoom(int zoom) {
        if (cameraPreview != null) {
            cameraPreview.setMaxZoomSeekBar(zoom);
        }
    }

    @Override
    public View getSoftFlash() {
        return softFlash;
    }

    @Override
    public boolean isEditing() {
        return dualViewLayout.isToolboxShown();
    }

    @Override
    public void reset() {
        dualViewLayout.resetLayout();
    }

    @Override
    public void removePreview() {
        // The preview instance is kept; previewPosition -1 stops resumePreview from putting it
        // back.
        dualViewLayout.removeView(cameraPreview);
        previewPosition = -1;
        previewShown = false;
    }

    private void showPreviewAt(int lensIndex, final int previewWidth, final int previewHeight) {
        showPreview(previewWidth, previewHeight);
        dualViewLayout.placeView(lensIndex, cameraPreview);
        // Controls layout is 1.0 for slot 1 and 0.0 for any other slot.
        cameraPreview.updateControlsLayout(lensIndex == 1 ? 1.0F : 0.0F);
    }

    @Override
    public Pair<Bitmap, Bitmap> getPictures() {
        return dualViewLayout.getImages();
    }

    @Override
    public Pair<Bitmap, Bitmap> getOriginalPictures() {
        return dualViewLayout.getOriginalImages();
    }

    public int getNumberOfPictures() {
        // Fixed at two, one per slot of the layout.
        return 2;
    }

    @Override
    public void setCaptureButtonVisible(boolean isVisible) {
        cameraCaptureButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setToolboxAdapter(PagerAdapter toolboxAdapter) {
        dualViewLayout.setToolboxAdapter(toolboxAdapter);
    }

    @Override
    public void setCallback(Callback callback) {
        // The layout and button get the callback now; the preview only receives it when
        // showPreview first creates it.
        this.callback = callback;
        dualViewLayout.setCallback(callback);
        cameraCaptureButton.setCallback(callback);
    }

    @Override
    public CameraPreview getCameraPreview() {
        return cameraPreview;
    }

    @Override
    public int getPreviewContainerPosition() {
        return dualViewLayout.indexOfView(cameraPreview);
    }

    @Override
    public int clearItemOf(View view) {
        return dualViewLayout.clearItemOf(view);
    }

    @Override
    public <T extends View & ImageEditorView> T getViewAt(int id) {
        // The unchecked cast is only checked where the caller uses the result; a missing drag item
        // gives null.
        final DragItem dragItem = dualViewLayout.getDragItem(id);
        return dragItem != null ? (T) dragItem.getView() : null;
    }

    /**
     * When the preview is shown, detach it from its slot and keep that slot and its hierarchy
     * state in previewPosition and viewState. Then pause videos in both slots. resumePreview
     * undoes both.
     */
    @Override
    public void pausePreview() {
        if (previewShown) {
            viewState = new SparseArray();
            previewPosition = dualViewLayout.indexOfView(cameraPreview);
            // The slot is emptied before the preview's state is saved.
            dualViewLayout.placeView(previewPosition, null);
            cameraPreview.saveHierarchyState(viewState);
        }
        pauseVideo(dualViewLayout.dragItemFirst.getView());
        pauseVideo(dualViewLayout.dragItemSecond.getView());
    }

    private void pauseVideo(View dragItem) {
        if (dragItem instanceof FilteredVideoView) {
            FilteredVideoView filteredVideoView = (FilteredVideoView) dragItem;
            filteredVideoView.pause();
        }
    }

    @Override
    public void resumePreview() {
        // Both a saved state and a slot are needed; state is restored before the preview is put
        // back into previewPosition.
        if (viewState != null && previewPosition != -1) {
            cameraPreview.restoreHierarchyState(viewState);
            dualViewLayout.placeView(previewPosition, cameraPreview);
        }
        // Videos in either slot resume even when the preview is not reattached.
        playVideo(dualViewLayout.dragItemFirst.getView());
        playVideo(dualViewLayout.dragItemSecond.getView());
    }

    private void playVideo(View dragItem) {
        if (dragItem instanceof FilteredVideoView) {
            FilteredVideoView filteredVideoView = (FilteredVideoView) dragItem;
            filteredVideoView.play();
        }
    }

    @Override
    public void releaseVideos() {
        // Each level is null-checked, so the method also works when the layout or its items are
        // missing.
        if (dualViewLayout != null) {
            if (dualViewLayout.dragItemFirst != null) {
                View view = dualViewLayout.dragItemFirst.getView();
                if (view instanceof FilteredVideoView) {
                    FilteredVideoView filteredVideoView = (FilteredVideoView) view;
                    filteredVideoView.release();
                }
            }
            if (dualViewLayout.dragItemSecond != null) {
                View view = dualViewLayout.dragItemSecond.getView();
                if (view instanceof FilteredVideoView) {
                    FilteredVideoView filteredVideoView = (FilteredVideoView) view;
                    filteredVideoView.release();
                }
            }
        }
    }

    @Override
    public void setTimestamp(long millisInFuture) {
        // Does nothing without a preview. Otherwise it releases the renderer, hides the controls
        // and disables the toolbox before the timer starts.
        if (cameraPreview != null) {
            cameraPreview.releaseRenderer();
            cameraPreview.setControlsVisible(false);
            dualViewLayout.setToolboxEnabled(false);
            if (durationSubscription != null) {
                durationSubscription.unsubscribe();
            }
            final long captureTime = System.currentTimeMillis();
            // A positive millisInFuture starts ticking at once; zero or a negative value delays
            // the first tick by one second.
            long startDelay = millisInFuture > 0 ? 0 : TimeUnit.SECONDS.toMillis(1);
            // Ticks every 100 ms. Each tick maps to elapsed time plus millisInFuture: with
            // millisInFuture 2000 and 300 ms elapsed, the duration is 2300. An error becomes the
            // value 1. Values are delivered on the main thread, where setCurrentVideoDuration
            // updates the views.
            durationSubscription = Observable.interval(startDelay, 100, TimeUnit.MILLISECONDS)
                    .onBackpressureLatest()
                    .onErrorReturn(throwable -> 1L)
                    .map(tick -> System.currentTimeMillis() + millisInFuture - captureTime)
                    // stops once the maximum video duration is exceeded
                    .takeUntil(duration -> {
                        // takeUntil also emits the value that crossed the limit, then completes,
                        // so the last duration shown is just above MAX_VIDEO_DURATION and the
                        // preview is paused.
                        if (duration > Constants.MAX_VIDEO_DURATION) {
                            cameraPreview.setPaused(true);
                            return true;
                        }
                        return false;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(this::setCurrentVideoDuration)
                    .subscribe(duration -> { }, Throwable::printStackTrace);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        if (cameraPreview != null) {
            cameraPreview.setPaused(muted);
            if (durationSubscription != null) {
                durationSubscription.unsubscribe();
            }
        }
    }

    @Override
    public void setCurrentVideoDuration(long currentVideoDuration) {
        cameraCaptureButton.setCurrentVideoDuration(currentVideoDuration);
        cameraPreview.setCurrentVideoDuration(currentVideoDuration);
        // A duration of zero shows the preview controls and enables the toolbox; any other value
        // hides and disables them.
        cameraPreview.setControlsVisible(currentVideoDuration == 0);
        dualViewLayout.setToolboxEnabled(currentVideoDuration == 0);
    }

    @Override
    public void setCameraOpened(boolean opened) {
        // Stored even without a preview, so showPreview can pass it on later.
        this.cameraOpened = opened;
        if (cameraPreview != null) {
            cameraPreview.setCameraOpened(cameraOpened);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Children are excluded from automatic dispatch (see dispatchSaveInstanceState), so layout
        // and preview state go into one array by hand. The preview size is read when the state is
        // saved.
        SavedState ss = new SavedState(super.onSaveInstanceState(), previewPosition, dualViewLayout, cameraPreview);
        // The layout and the preview write into the same array; the preview has its own id set in
        // showPreview.
        ss.viewState = new SparseArray();
        dualViewLayout.saveHierarchyState(ss.viewState);
        if (cameraPreview != null) {
            cameraPreview.saveHierarchyState(ss.viewState);
        }
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // state must be a SavedState, as both casts assume.
        super.onRestoreInstanceState(((SavedState) state).getSuperState());
        final SavedState savedState = (SavedState) state;
        dualViewLayout.restoreHierarchyState(savedState.viewState);
        // Rebuild the preview only if a non-zero size was saved. It is created but not placed;
        // resumePreview places it later at previewPosition.
        if (savedState.previewWidth != 0 && savedState.previewHeight != 0) {
            showPreview(savedState.previewWidth, savedState.previewHeight);
            previewPosition = savedState.previewPosition;
        } else {
            previewPosition = -1;
        }
        // Kept for resumePreview, which restores the preview from it.
        viewState = savedState.viewState;
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Only this view's own state is frozen; children are handled in onSaveInstanceState.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    /**
     * Brings the button, preview and layout listener types together, so one object passed to
     * setCallback serves all three.
     */
    public interface Callback extends CameraCaptureButton.CaptureListener,
            CameraPreview.CameraPreviewListener,
            DualViewLayout.DualViewCallback {

        /** A picture or video in one of the halves was tapped. */
        void onViewSelected(View view);
    }

    @SuppressWarnings("WeakerAccess")
    private static class SavedState extends AbsSavedState {

        SparseArray viewState;
        CameraPreview cameraPreview;
        DualViewLayout dualViewLayout;
        private int previewPosition;
        int previewWidth, previewHeight;

        SavedState(Parcelable superState, int previewPosition,
                   DualViewLayout dualViewLayout, CameraPreview cameraPreview) {
            super(superState);
            this.previewPosition = previewPosition;
            this.dualViewLayout = dualViewLayout;
            this.cameraPreview = cameraPreview;
            // Without a preview both sizes stay 0, and onRestoreInstanceState reads that as
            // nothing to rebuild.
            if (cameraPreview != null) {
                previewWidth = cameraPreview.getWidth();
                previewHeight = cameraPreview.getHeight();
            }
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            // Reads in the same order writeToParcel writes; when the flag is 0 the sizes stay 0.
            boolean hasPreview = in.readInt() == 1;
            if (hasPreview) {
                previewWidth = in.readInt();
                previewHeight = in.readInt();
            }
            previewPosition = in.readInt();
            viewState = in.readSparseArray(loader);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // A flag of 1 or 0 marks whether the two size ints follow.
            out.writeInt(cameraPreview != null ? 1 : 0);
            if (cameraPreview != null) {
                out.writeInt(previewWidth);
                out.writeInt(previewHeight);
            }
            out.writeInt(previewPosition);
            out.writeSparseArray(viewState);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SavedState> CREATOR
                = new ClassLoaderCreator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                        return new SavedState(in, loader);
                    }

                    // only the class loader variant restores the state
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return null;
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}

/*
 * Camera screen view for capturing one picture. It inflates its layout and binds the child views,
 * creates a CameraPreview through placePreview or placePreviewAt, and routes pinches and taps on
 * the preview or the captured image through one SwipeGestureController. setPresenter must be
 * called before a preview is created, a picture is clicked or the view detaches, and
 * setCallback(CameraActionListener) before the gallery icon or the post button is used. The
 * pendingRestore flag links pausePreview, resumePreview and saved instance state: a paused live
 * preview is remembered, and resumePreview reports it to the presenter once through
 * onToolboxClosed.
 */
package com.lormetia.frontback.reactions.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.hierarchy.ImageSize;
import com.lormetia.frontback.capture.presenter.DualCaptureListener;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;
import com.lormetia.frontback.capture.views.CameraCaptureButton;
import com.lormetia.frontback.capture.views.CameraControls;
import com.lormetia.frontback.capture.views.CameraDualViewImpl;
import com.lormetia.frontback.capture.views.CameraPreview;
import com.lormetia.frontback.capture.views.FrontbackSingleImageView;
import com.lormetia.frontback.capture.views.PostButton;
import com.lormetia.frontback.capture.views.SwipeGestureController;
import com.lormetia.frontback.capture.views.editor.ImageEditorView;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.common.views.TouchUtils;
import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Single-picture camera view. The preview is created lazily, and a non-null cameraPreview is what
 * counts as the preview being shown. Many dual-view callbacks are no-ops here.
 */
public class CameraSingleViewImpl extends FrameLayout implements PostButton.Callback, CameraControls {
    @BindView(R.id.camera_capture_button)
    CameraCaptureButton cameraCaptureButton;
    @BindView(R.id.post_button)
    PostButton postButton;
    @BindView(R.id.final_picture)
    FrontbackSingleImageView resultImage;
    @BindView(R.id.flash_view)
    View softFlash;
    @BindView(R.id.iv_load_from_library)
    ImageView loadFromLibrary;

    /**
     * Overlay stub, inflated at most once, when the first overlay bitmap arrives; overlayImage
     * stays null until then.
     */
    @BindView(R.id.vs_overlay)
    ViewStub vsOverlay;
    private ImageView overlayImage;
    /**
     * When non-null, new previews hide their controls, the decoded overlay is drawn over the
     * preview, and showPicture commits a picture shown with viewCount 1.
     */
    Uri frontcodeOverlay;

    private ScaleGestureDetector scaleDetector;
    /**
     * Set when pausePreview tears down a live preview or when restored state says so;
     * resumePreview clears it, so the presenter is notified only once per pause.
     */
    private boolean pendingRestore = false;

    /**
     * Null until setPresenter; onDetachedFromWindow, onResultImageClick and resumePreview call it
     * without a null check.
     */
    DualCaptureListener presenter;
    /**
     * Null until setCallback(CameraActionListener); the gallery icon and the post button call it
     * without a null check.
     */
    CameraActionListener listener;

    private CameraPreview cameraPreview;
    private GestureDetector tapDetector;
    private SwipeGestureController swipeController;

    private Analytics analytics;
    /**
     * Read only when a preview is created: true lets the preview receive every gesture, false
     * wraps it in FrontCameraGestures.
     */
    private boolean backCameraEnabled = true;

    public CameraSingleViewImpl(Context context) {
        this(context, null);
    }

    public CameraSingleViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraSingleViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.part_single_camera_view_new, this);
        ButterKnife.bind(this);
        // Must run before the SwipeGestureController line, because the holder's injection is what
        // fills this view's analytics field; otherwise the controller would get null. The holder
        // object itself is not kept.
        new ImageManagerHolder(this);
        swipeController = new SwipeGestureController(getContext(), analytics);
        // Both detectors feed the same controller, and createPreview and showPicture switch which
        // view it targets.
        tapDetector = new GestureDetector(getContext(), swipeController.getGestureListener());
        scaleDetector = new ScaleGestureDetector(getContext(), swipeController.getScaleListener());
        loadFromLibrary.setOnClickListener(this::onLoadFromLibraryClick);
    }

    private void onLoadFromLibraryClick(View view) {
        listener.openGallery();
    }

    final boolean hasFrontcodeOverlay() {
        return this.frontcodeOverlay != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch inside the preview is shifted into preview coordinates before it reaches the
        // detectors. Taps count only when no pinch is in progress; during a pinch the event goes
        // on to the result-image check.
        if (TouchUtils.isTouchInside(this, cameraPreview, event)) {
            // Only the vertical offset is applied: with the preview's top at 200 px, a touch at
            // y=500 reaches the detectors as y=300.
            event.offsetLocation(0, -cameraPreview.getTop());
            scaleDetector.onTouchEvent(event);
            if (!scaleDetector.isInProgress()) {
                tapDetector.onTouchEvent(event);
                return true;
            }
        }
        // The captured image gets the same detectors, with no offset applied here.
        if (TouchUtils.isTouchInside(this, resultImage, event)) {
            scaleDetector.onTouchEvent(event);
            if (!scaleDetector.isInProgress()) {
                tapDetector.onTouchEvent(event);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCaptureButtonEnabled(boolean flashEnabled) {
        cameraCaptureButton.setButtonEnabled(flashEnabled);
    }

    /**
     * Always creates a preview, whereas placePreviewAt reuses an existing one and resets it.
     */
    @Override
    public void placePreview(int width, int height) {
        createPreview(width, height);
    }

    @Override
    public void setCaptureButtonStateColor(int pageIndex) {

    }

    @Override
    public void setFullscreen(boolean enabled, int previewIndex, int imageIndex) {

    }

    @Override
    public void updateControlsLayout(float offset) {

    }

    @Override
    public void toggleToolbox() {

    }

    @Override
    public void updateControlsOffset(float offset) {

    }

    @Override
    public View getSoftFlash() {
        return softFlash;
    }

    @Override
    public boolean isEditing() {
        return false;
    }

    @Override
    public boolean isPreviewShown() {
        return cameraPreview != null;
    }

    @Override
    public void reset() {

    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public void showVideos(List<String> imageRefs, int direction, int offset, CameraPreview cameraPreview) {

    }

    @Override
    public void showVideosFullscreen(List<String> imageRefs, int direction, CameraPreview cameraPreview, ImageSize imageSize) {

    }

    @Override
    public boolean hasAnyCapture() {
        return hasAllCaptures();
    }

    @Override
    public void releaseVideos() {

    }

    @Override
    public void setTimestamp(long timestamp) {

    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public void setCurrentVideoDuration(long duration) {

    }

    @Override
    public void setCountDown(int remainingTime) {
        cameraCaptureButton.setCountDown(remainingTime);
    }

    /**
     * Ignored while no preview exists; the zoom and preview-size setters below use the same null
     * guard.
     */
    @Override
    public void setCameraOpened(boolean fromFile) {
        if(cameraPreview != null) {
            cameraPreview.setCameraOpened(fromFile);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Notifies the presenter through onDualViewReset each time the view leaves the window.
        presenter.onDualViewReset();
    }

    @Override
    public void pausePreview() {
        // Pausing tears down a live preview and marks it for restore. resumePreview then notifies
        // the presenter.
        if (isPreviewShown()) {
            removePreview();
            pendingRestore = true;
        }
    }

    @Override
    public boolean hasAllCaptures() {
        // A loaded original bitmap means the picture is captured. hasAnyCapture reports the
        // same value.
        return resultImage.getOriginalBitmap() != null;
    }

    @Override
    public void setMaxZoom(int zoomLevel) {
        if(cameraPreview != null) {
            cameraPreview.setMaxZoomSeekBar(zoomLevel);
        }
    }

    @Override
    public void resetZoom() {
        if(cameraPreview != null) {
            cameraPreview.resetZoom();
        }
    }

    @Override
    public void setPreviewSize(ImageSize imageSize) {
        if(cameraPreview != null) {
            cameraPreview.onCameraConfigured(imageSize);
        }
    }

    @Override
    public void showPicture(Bitmap bitmap, int imageIndex, int viewCount, ImageEditorView imageEditorView) {
        // imageIndex and imageEditorView are not used. The bitmap replaces the result image, and
        // with a frontcode overlay and viewCount 1 the image is committed right away.
        this.resultImage.setBitmap(bitmap, false);
        if (hasFrontcodeOverlay() && viewCount == 1) {
            this.resultImage.commit();
        }
        // From here on, swipes, taps and zoom go to the result image rather than the preview,
        // until createPreview sets a preview as the target again.
        swipeController.setListener(resultImage);
        resultImage.setOnClickListener(this::onResultImageClick);
    }

    private void onResultImageClick(View view) {
        presenter.onViewSelected(view);
    }

    @Override
    public void showPicture(Bitmap bitmap, int imageIndex, ImageEditorView imageEditorView) {

    }

    @Override
    public void showPictures(Bitmap left, Bitmap right, int imageIndex, ImageEditorView imageEditorView) {

    }

    @Override
    public void removePreview() {
        // Dropping the reference makes isPreviewShown false and lets placePreviewAt build a new
        // preview.
        removeView(cameraPreview);
        cameraPreview = null;
    }

    @Override
    public void placePreviewAt(int pictureIndex, int desiredWidth, int desiredHeight) {
        // pictureIndex is not used. The preview is created only when absent, then always gets
        // fresh ToolboxAdjustments and a reset, so a reused preview loses its earlier adjustments.
        if(cameraPreview == null) {
            createPreview(desiredWidth, desiredHeight);
        }
        cameraPreview.setAdjustments(new ToolboxAdjustments());
        cameraPreview.reset();
    }

    @Override
    public Pair<Bitmap, Bitmap> getPictures() {
        // The second slot is always null because this view holds one picture; getOriginalPictures
        // follows the same shape.
        return Pair.create(resultImage.getBitmap(), null);
    }

    @Override
    public Pair<Bitmap, Bitmap> getOriginalPictures() {
        return Pair.create(resultImage.getOriginalBitmap(), null);
    }

    @Override
    public void setCaptureButtonVisible(boolean visible) {
        // The capture and post buttons are mutually exclusive: true shows capture and hides post,
        // and false does the reverse.
        cameraCaptureButton.setVisibility(visible ? VISIBLE : GONE);
        postButton.setVisibility(visible ? GONE : VISIBLE);
    }

    public int getNumberOfPictures() {
        return 1;
    }

    @Override
    public void setToolboxAdapter(PagerAdapter adapter) {

    }

    @Override
    public void resumePreview() {
        // The flag is cleared before the presenter hears onToolboxClosed, so repeated calls notify
        // it only once. No preview is rebuilt here.
        if(pendingRestore) {
            pendingRestore = false;
            presenter.onToolboxClosed();
        }
    }

    @Override
    public void setCallback(CameraDualViewImpl.Callback callback) {

    }

    @Override
    public <T extends View & ImageEditorView> T getViewAt(int i) {
        // Always null: this view has no per-index editor views.
        return null;
    }

    @Override
    public int clearItemOf(View view) {
        // Clears the result image whatever view is passed and always reports 1.
        resultImage.setBitmap(null, false);
        return 1;
    }

    @Override
    public int getPreviewContainerPosition() {
        return 1;
    }

    @Override
    public CameraPreview getCameraPreview() {
        return cameraPreview;
    }

    /**
     * Without the back camera, swipes on the preview (which flip the camera) are ignored; taps
     * and zoom still reach it. Takes effect for previews created afterwards.
     */
    public void setBackCameraEnabled(boolean enabled) {
        this.backCameraEnabled = enabled;
    }

    /** Resumes the camera when the screen comes back: restores a preview torn down by pauseCamera. */
    public void resumeCamera() {
        resumePreview();
    }

    /** Pauses the camera when the screen goes away: a live preview is torn down and marked for restore. */
    public void pauseCamera() {
        pausePreview();
    }

    /**
     * Call before any preview is created: createPreview hands the presenter to the preview and the
     * capture button when it builds them, and a later call does not update them.
     */
    public void setPresenter(DualCaptureListener presenter) {
        this.presenter = presenter;
    }

    /**
     * Receives Analytics by field injection from the activity component and copies it into the
     * view that created it.
     */
    public static final class ImageManagerHolder {
        @Inject
        public Analytics analytics;

        ImageManagerHolder(CameraSingleViewImpl view) {
            Injector.getActivityComponent().inject(this);
            view.analytics = analytics;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only pendingRestore is saved, under the name cameraOpened; the preview itself is not
        // part of the saved state.
        return new CameraSavedState(super.onSaveInstanceState(), this.pendingRestore);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Both casts expect the CameraSavedState written by onSaveInstanceState; any other
        // Parcelable throws ClassCastException.
        super.onRestoreInstanceState(((AbsSavedState) state).getSuperState());
        boolean opened = ((CameraSavedState) state).cameraOpened;
        // A pending restore is cleared at once through resumePreview, which notifies the
        // presenter; the capture button is then shown if a restore was pending, and the post
        // button otherwise.
        pendingRestore = opened;
        if (opened) {
            resumePreview();
        }
        setCaptureButtonVisible(opened);
    }

    /**
     * Overload for this view's own listener interface; the CameraDualViewImpl.Callback overload
     * does nothing.
     */
    public void setCallback(CameraActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPostClick() {
        // Reached through the post button, whose callback createPreview sets to this view.
        listener.resumeCapture();
    }

    public void setLoadFromLibraryVisible(boolean loadFromLibraryVisible) {
        loadFromLibrary.setVisibility(loadFromLibraryVisible ? VISIBLE : GONE);
    }

    public void setFrontcodeOverlay(Uri frontcodeOverlay) {
        this.frontcodeOverlay = frontcodeOverlay;
    }

    private void createPreview(int width, int height) {
        // Builds a preview sized width x height and adds it at index 0, so it draws beneath the
        // buttons, the result image and the overlay. Controls are hidden when a frontcode overlay
        // is set. The capture button is wired to the presenter and the post button to this view.
        LayoutParams params = new LayoutParams(width, height);
        this.cameraPreview = new CameraPreview(getContext());
        this.cameraPreview.setListener(presenter);
        this.cameraPreview.setControlsVisible(!hasFrontcodeOverlay());
        this.cameraPreview.resize(width, height);
        this.cameraPreview.updateControlsLayout(0.0F);
        // The listener fires on each layout of the preview, so the overlay is decoded for the size
        // the preview actually gets.
        this.cameraPreview.addOnLayoutChangeListener(this::onPreviewLayoutChange);
        addView(cameraPreview, 0, params);
        this.cameraCaptureButton.setCallback(this.presenter);
        this.postButton.setCallback(this);
        // Gestures now target the new preview, or a FrontCameraGestures wrapper around it when the
        // back camera is disabled.
        swipeController.setListener(backCameraEnabled ? cameraPreview : new FrontCameraGestures(cameraPreview));
    }

    /**
     * right and bottom serve as the decode bounds and the overlay size: a preview laid out at
     * (0,0)-(1080,1440) decodes the overlay for 1080 x 1440. A zero-sized layout starts no decode.
     */
    void onPreviewLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // Loads the frontcode overlay scaled to the laid out preview and shows it above the preview
        if (hasFrontcodeOverlay() && right > 0 && bottom > 0) {
            BitmapLoadUtils.decodeBitmapInBackground(getContext(), frontcodeOverlay, null, right, bottom,
                    new BitmapLoadCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, ExifInfo exifInfo, String imageInputPath,
                                String imageOutputPath) {
                            // A ViewStub can be inflated only once, so later bitmaps reuse
                            // overlayImage and just swap the image; the overlay keeps the size set
                            // on its first load.
                            if (overlayImage == null) {
                                View overlay = vsOverlay.inflate();
                                FrameLayout.LayoutParams layoutParams =
                                        (FrameLayout.LayoutParams) overlay.getLayoutParams();
                                layoutParams.width = right;
                                layoutParams.height = bottom;
                                overlay.setLayoutParams(layoutParams);
                                overlayImage = (ImageView) overlay.findViewById(R.id.iv_overlay);
                            }
                            overlayImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onFailure(Exception exception) {
                            // A failed decode is reported as non-fatal and leaves any earlier
                            // overlay image in place.
                            ThrowableReporter.reportNonFatal(exception);
                        }
                    });
        }
    }

    /**
     * Saved state carrying one flag, written after the superclass state as an int (1 for true, 0
     * for false) and read back in the same order.
     */
    private static class CameraSavedState extends AbsSavedState {
        private final boolean cameraOpened;

        CameraSavedState(Parcelable superState, boolean cameraOpened) {
            super(superState);
            this.cameraOpened = cameraOpened;
        }

        CameraSavedState(Parcel in) {
            super(in);
            cameraOpened = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.cameraOpened ? 1 : 0);
        }

        /**
         * Android rebuilds the state from a Parcel through this public static CREATOR field.
         */
        public static final Creator<CameraSavedState> CREATOR = new Creator<CameraSavedState>() {
            public CameraSavedState createFromParcel(Parcel in) {
                return new CameraSavedState(in);
            }

            public CameraSavedState[] newArray(int size) {
                return new CameraSavedState[size];
            }
        };

    }

    /** Passes taps and zoom on to the preview but drops the swipes that would flip the camera. */
    private static final class FrontCameraGestures implements SwipeGestureController.GestureCallback {
        private final SwipeGestureController.GestureCallback preview;

        FrontCameraGestures(SwipeGestureController.GestureCallback preview) {
            this.preview = preview;
        }

        @Override
        public void onSwipeLeft() {
        }

        @Override
        public void onTap(float x, float y) {
            preview.onTap(x, y);
        }

        @Override
        public void onZoom(boolean zoomIn) {
            preview.onZoom(zoomIn);
        }

        @Override
        public void onSwipeRight() {
        }
    }

    /**
     * Implemented by the host: the library icon calls openGallery and the post button calls
     * resumeCapture.
     */
    public interface CameraActionListener {
        void resumeCapture();

        void openGallery();
    }



}

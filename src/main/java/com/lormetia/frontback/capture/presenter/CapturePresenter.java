/*
 * Coordinates a camera controller and a camera-controls view to capture a photo, a picked image or
 * a run of video clips into one of two slots, numbered 0 and 1. The controller reports back
 * through the DualCaptureListener callbacks. Each result is shown in the slot that holds the
 * preview, and then either the preview moves to the other slot with that slot's camera, or
 * finishCapture ends the capture. Shared state is the list of clip paths, which grows until the
 * summed duration reaches SHORT_TIMEOUT, and a focus flag that the next shutter consumes. The
 * camera facing for each slot is kept in SharedPreferences. Several methods return fixed defaults
 * or do nothing, and a subclass can override them.
 */
package com.lormetia.frontback.capture.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lormetia.frontback.R;
import com.lormetia.frontback.TimeConstants;
import com.lormetia.frontback.capture.dialog.RetakeDialog;
import com.lormetia.frontback.capture.camera.CameraController;
import com.lormetia.frontback.capture.gl.postprocessors.LockFilter;
import com.lormetia.frontback.capture.hierarchy.CaptureDimensions;
import com.lormetia.frontback.capture.hierarchy.ImageSize;
import com.lormetia.frontback.capture.views.CameraControls;
import com.lormetia.frontback.capture.views.CameraPreview;
import com.lormetia.frontback.capture.views.DragItem;
import com.lormetia.frontback.capture.views.FrontbackSingleImageView;
import com.lormetia.frontback.capture.views.editor.ImageEditorView;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.common.utils.ThrowableReporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

public class CapturePresenter implements DualCaptureListener {

    /**
     * Preference key for the camera facing in single-photo mode. Dual mode uses the keys "TOP" and
     * "BOTTOM" instead.
     */
    private static final String KEY_SINGLE_PHOTO_SAVED_POSITION = "SINGLE_PHOTO_SAVED_POSITION";
    final Activity activity;
    private final SharedPreferences preferences;
    CameraControls cameraView;
    CameraController controller;
    /**
     * Paths of recorded clips. Null until the first addVideoPath call, and set back to null by
     * clearVideos.
     */
    private List<String> mediaPaths;
    /**
     * Set by onFocusAreaChanged, passed to the next takePicture and then cleared by onShutter.
     */
    private boolean pendingFocus;
    /**
     * Applied in place to captured bitmaps by applyFilters.
     */
    private final LockFilter imageProcessor;

    /**
     * Delegates with singlePhoto set to false.
     */
    CapturePresenter(Activity activity, WindowManager windowManager, AudioManager audioManager, CameraControls view, SharedPreferences preferences) {
        this(activity, windowManager, audioManager, view, preferences, false);
    }

    public CapturePresenter(Activity activity, WindowManager windowManager, AudioManager audioManager, CameraControls view, SharedPreferences preferences, boolean singlePhoto) {
        this.activity = activity;
        this.preferences = preferences;
        imageProcessor = new LockFilter(activity);
        cameraView = view;
        // Single-photo mode starts with facing 1. Otherwise resolvePosition runs while controller
        // is still null, so its fallback is normalizePosition(-1), which gives 0.
        int index = 1;
        if (!singlePhoto) {
            index = resolvePosition(1);
        }
        // The presenter passes itself as the listener, so every controller callback comes back
        // into this class.
        controller = new CameraController(windowManager, audioManager, this, index);

    }

    @Override
    public void onCameraOpened(ImageSize previewSize) {
        cameraView.setCameraOpened(true);
        cameraView.setPreviewSize(previewSize);
    }

    @Override
    public void onPictureTaken(Bitmap bitmap) {
        // A picture that arrives while clips are pending is dropped.
        if (!hasPendingVideos()) {
            cameraView.getSoftFlash().setVisibility(View.GONE);
            cameraView.toggleToolbox();
            if (!handleCapturedBitmap(bitmap)) {
                // If the capture is not finished, the camera saved for the other slot is selected.
                // For example, with the preview in slot 1 this calls resolvePosition(0) and
                // restarts the preview with that camera.
                controller.setCameraFacing(resolvePosition(cameraView.getPreviewContainerPosition() == 1 ? 0 : 1));
                controller.restartPreview();
            }
        }
    }

    boolean hasPendingVideos() {
        return mediaPaths != null && !mediaPaths.isEmpty();
    }

    public boolean isCaptureBusy() {
        // hasAnyCapture is always called first. Pending clips are checked only when it returns
        // false.
        return cameraView.hasAnyCapture() || hasPendingVideos();
    }

    /**
     * Returns true only when an open editor was closed by toggling the toolbox.
     */
    public boolean dismissOverlay() {
        boolean dismissed = false;
        if (cameraView.isEditing()) {
            cameraView.toggleToolbox();
            dismissed = true;
        }
        return dismissed;
    }


    @Override
    public void onFrameReady(Bitmap bitmap) {

    }

    @Override
    public void showCameraError(final Throwable e) {
        ThrowableReporter.reportNonFatal(e);
        e.printStackTrace();
        // The dialog cannot be cancelled, and its OK button finishes the activity with its exit
        // transition.
        showErrorDialog(R.string.error_cant_open_camera_title, R.string.error_cant_open_camera_message, (dialog, which) -> android.support.v4.app.ActivityCompat.finishAfterTransition(activity));
    }

    protected void showErrorDialog(int titleRes, int messageRes, DialogInterface.OnClickListener listener) {
        // runOnUiThread lets this be called from any thread, because the dialog is always built on
        // the UI thread.
        activity.runOnUiThread(() ->
                new android.support.v7.app.AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(titleRes)
                        .setMessage(messageRes)
                        .setPositiveButton(R.string.ok, listener)
                        .show()
        );
    }

    @Override
    public void showDefaultError(Throwable e) {
        ThrowableReporter.reportNonFatal(e);
        e.printStackTrace();
        // OK undoes the shutter's visible state (soft flash and toolbox) and restarts the preview.
        showErrorDialog(R.string.error_title, R.string.error_default_description, (dialog, which) -> {
            cameraView.getSoftFlash().setVisibility(View.GONE);
            cameraView.toggleToolbox();
            controller.restartPreview();
        });
    }

    @Override
    public void onCameraError(Throwable e) {
        ThrowableReporter.reportNonFatal(e);
        e.printStackTrace();
        // A null path adds nothing, but the total is recomputed and the duration shown on the view
        // is refreshed.
        addVideoPath(null);
        showErrorDialog(R.string.error_title, R.string.error_default_description, null);
    }

    @Override
    public void onMediaPicked(Uri uri, int position) {
        // handleBitmap runs as a side effect and its return value is ignored. Decoding happens on
        // the io scheduler and the result is delivered on the main thread.
        decodeUri(uri)
                .doOnNext(this::handleBitmap)
                .subscribe(
                        bitmap -> {
                            // If this slot did not finish the capture, the camera preview moves to
                            // the other slot from the one it held before the picture (which may
                            // have taken its place), and the toolbox is reopened.
                            int previewPosition = cameraView.getPreviewContainerPosition();
                            if (!saveBitmap(bitmap, position)) {
                                updateDisplay(previewPosition == 1 ? 0 : 1);
                                cameraView.setCaptureButtonVisible(true);
                            }
                        }, e -> {
                            // Reached on a null uri, a decode IOException, or any failure in
                            // scaling.
                            ThrowableReporter.reportNonFatal(e);
                            Toast.makeText(activity, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
                        });
    }

    protected boolean handleBitmap(Bitmap croppedBitmap) {
        return false;
    }

    Observable<Bitmap> decodeUri(Uri uri){
        return Observable.just(uri)
                .doOnNext(u -> {
                    // Throwing inside doOnNext turns into an onError for the subscriber.
                    if (u == null) {
                        throw new RuntimeException("uri is null");
                    }
                })
                .map(u -> {
                    try {
                        return MediaStore.Images.Media.getBitmap(activity.getContentResolver(), u);
                    } catch (IOException e) {
                        timber.log.Timber.e("Error in CameraActivity(handleCropResult)", e);
                        // Exceptions.propagate wraps the checked IOException as unchecked so it
                        // can leave the lambda.
                        throw Exceptions.propagate(e);
                    }
                })
                // Scale to the capture width; the height depends on the current layout mode
                .map(bitmap -> Bitmap.createScaledBitmap(bitmap, CaptureDimensions.getWidth(), cameraView.isFullscreen() ? CaptureDimensions.getHeight() : 667, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((com.trello.rxlifecycle.components.support.RxAppCompatActivity) activity).bindToLifecycle());
    }

    private boolean handleCapturedBitmap(Bitmap bitmap) {
        // A camera picture always goes to the slot that currently holds the preview.
        return saveBitmap(bitmap, cameraView.getPreviewContainerPosition());
    }

    /**
     * Returns true only when the capture was finished. That happens in single-photo mode or when
     * the view already holds all captures.
     */
    private boolean saveBitmap(Bitmap bitmap, int position) {
        boolean done = true;
        // Read before showPicture, which receives it as the preview being replaced.
        CameraPreview lastCameraView = cameraView.getCameraPreview();

        cameraView.showPicture(bitmap, position, controller.getCameraFacing(), lastCameraView);
        cameraView.setCaptureButtonEnabled(true);
        cameraView.resetZoom();
        if (isSinglePhotoMode() || cameraView.hasAllCaptures()) {
            finishCapture();
        } else done = false;
        return done;
    }

    @Override
    public Bitmap applyFilters(Bitmap bitmap, boolean isFromGallery) {
        CameraPreview lastCameraView = cameraView.getCameraPreview();
        if (lastCameraView != null) {
            if (lastCameraView.isLocked()) {
                imageProcessor
                        .setFlipped(isFromGallery)
                        .setLock(lastCameraView.getAngle())
                        .process(bitmap, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    public void onFileSaved(String path) {
        addVideo(path, cameraView.getPreviewContainerPosition());
    }

    public void addVideo(final String path, final int position) {
        // Nothing is shown until the summed clip duration reaches SHORT_TIMEOUT. Until then clips
        // only accumulate.
        if (addVideoPath(path)) {
            activity.runOnUiThread(() -> {
                CameraPreview lastCameraView = cameraView.getCameraPreview();
                cameraView.showVideos(getVideoPaths(), position, controller.getCameraFacing(), lastCameraView);
                if (!cameraView.hasAllCaptures()) {
                    // The preview moves to the slot opposite the one just filled, for example slot
                    // 1 to slot 0.
                    updateDisplay(position == 1 ? 0 : 1);
                }
                cameraView.setCaptureButtonEnabled(true);
                cameraView.resetZoom();
                if (isSinglePhotoMode() || cameraView.hasAllCaptures()) {
                    finishCapture();
                }
                // Runs after showVideos has read the list, so the next capture starts from an
                // empty set.
                clearVideos();
            });
        }
    }

    void clearVideos() {
        mediaPaths = null;
    }

    boolean addVideoPath(String path) {
        if (mediaPaths == null) {
            mediaPaths = new ArrayList<>();
        }
        // Null and duplicate paths are ignored.
        if (path != null && !mediaPaths.contains(path)) {
            mediaPaths.add(path);
        }
        final long totalDuration = totalDuration();
        // Once the total reaches the limit the capture is done. For example, clips of 2000 and
        // 1500 ms give 3500, which is compared with SHORT_TIMEOUT.
        boolean done = totalDuration >= TimeConstants.SHORT_TIMEOUT;
        ((View) cameraView).post(() -> cameraView.setCurrentVideoDuration(done ? 0 : totalDuration));
        return done;
    }

    // Sums the durations of all recorded clips; an unreadable clip is dropped and reported
    protected long totalDuration() {
        // Returns the sum of the readable clips. Each unreadable clip is removed and reported.
        // onCameraError calls addVideoPath(null), which runs this method again over the remaining
        // paths. The index is stepped back because the list has just changed under it.
        long totalDuration = 0;
        if (mediaPaths != null && !mediaPaths.isEmpty()) {
            // One retriever is reused for every path and released once at the end.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            for (int i = 0; i < mediaPaths.size(); i++) {
                try {
                    retriever.setDataSource(mediaPaths.get(i));
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // The duration metadata is in milliseconds. A missing value makes parseLong
                    // throw, which drops the clip as unreadable.
                    totalDuration += Long.parseLong(time);
                } catch (Throwable t) {
                    mediaPaths.remove(i);
                    onCameraError(t);
                    i--;
                }
            }
            try {
                // A failure in release is ignored so the computed total is still returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return totalDuration;
    }

    List<String> getVideoPaths() {
        // Returns the live list, not a copy, and it is null after clearVideos.
        return mediaPaths;
    }

    void finishCapture() {
        // Ends a capture by removing the preview, hiding the capture button and then calling the
        // onCapturePrepared hook.
        cameraView.removePreview();
        cameraView.setCaptureButtonVisible(false);
        onCapturePrepared();
    }

    @Override
    public void onCameraConfigured() {
        activity.runOnUiThread(() -> {
            // The button and zoom limit are updated only while the preview is shown.
            if (cameraView.isPreviewShown()) {
                cameraView.setCaptureButtonEnabled(true);
                cameraView.setMaxZoom(controller.getMaxZoom());
            }
        });
    }

    /**
     * Maps -1 and 1 to 0 and every other value to 1. For example, 0 becomes 1 and 1 becomes 0,
     * which turns a camera facing into the opposite camera.
     */
    private int normalizePosition(final int position) {
        return position != -1 && position != 1 ? 1 : 0;
    }

    /**
     * Returns null here.
     */
    public <T extends View & ImageEditorView> T getToolboxPreview() {
        return null;
    }

    @Override
    public void onViewSelected(View view) {
        // clearItemOf returns the slot of the cleared view. That slot gets its saved camera and
        // the preview, and the toolbox is toggled.
        final int position = cameraView.clearItemOf(view);
        controller.setCameraFacing(resolvePosition(position));
        cameraView.setCaptureButtonVisible(true);
        onCaptureFinished();
        updateDisplay(position);
        cameraView.toggleToolbox();
    }

    // Uses the saved camera for the slot, falling back to the opposite of the current camera
    private int resolvePosition(int position) {
        final int targetPosition;
        if (isSinglePhotoMode()) {
            targetPosition = loadSavedPosition();
        } else {
            final int savedPosition = loadPositionFor(position);
            // Example in dual mode: no saved "BOTTOM" value and current facing 0 gives
            // normalizePosition(0), which is 1.
            targetPosition = savedPosition == -1 ? normalizePosition(controller != null ? controller.getCameraFacing() : -1) : savedPosition;
        }

        return targetPosition;
    }

    private int loadSavedPosition() {
        // Any stored non-zero value maps to 1, and a missing key maps to 0.
        return preferences.getInt(KEY_SINGLE_PHOTO_SAVED_POSITION, 0) == 0 ? 0 : 1;
    }

    private int loadPositionFor(int position) {
        // Slot 1 reads "TOP" and any other slot reads "BOTTOM". The result is -1 when nothing was
        // saved.
        return preferences.getInt(position == 1 ? "TOP" : "BOTTOM", -1);
    }

    protected boolean isSinglePhotoMode() {
        // Always true here, so the per-slot keys in resolvePosition and savePosition are used only
        // if a subclass returns false.
        return true;
    }

    @Override
    public void onDualViewReset() {
        // The view is marked closed before the preview stops.
        cameraView.setCameraOpened(false);
        controller.stopPreview();
    }

    public void openCamera(SurfaceTexture surfaceTexture) {
        try {
            // Any failure while starting the preview shows the camera error dialog, which finishes
            // the activity.
            controller.startPreview(surfaceTexture);
        } catch (Throwable t) {
            showCameraError(t);
        }
    }

    @Override
    public void onZoomChanged(int zoomLevel) {
        controller.setZoom(zoomLevel);
    }

    private void savePosition(int position, int value) {
        // In single-photo mode the slot is ignored and one shared key is written.
        String key = isSinglePhotoMode() ? KEY_SINGLE_PHOTO_SAVED_POSITION : position == 1 ? "TOP" : "BOTTOM";
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public void onItemsSwapped(DragItem top, DragItem bottom) {
        // The top item belongs to slot 1 and the bottom item to slot 0, and each slot's facing is
        // saved from its new item.
        applyItemPosition(1, top);
        applyItemPosition(0, bottom);
    }

    public boolean isPostable() {
        return true;
    }

    @Override
    public void onToolboxOpened() {
        try {
            // Errors while sizing or placing the preview go to the camera error dialog.
            ImageSize optimalSize = ScreenUtils.getScreenSize(cameraView.isFullscreen());
            cameraView.placePreview(optimalSize.getWidth(), optimalSize.getHeight());
        } catch (Throwable t) {
            showCameraError(t);
        }
    }

    @Override
    public void onToolboxClosed() {
        updateDisplay(-1);
    }

    public void resetLayout() {

    }

    public void mirrorPicture() {

    }

    public boolean copyPictureToOtherView() {
        return false;
    }

    public void copyFiltersToOtherView() {

    }

    @Override
    public void onPreview() {
    }

    /**
     * Places the preview in the given slot at the screen size for the current layout. Any error
     * here shows the camera error dialog, whose OK button finishes the activity.
     */
    final void updateDisplay(int position) {
        try {
            ImageSize optimalSize = ScreenUtils.getScreenSize(cameraView.isFullscreen());
            cameraView.placePreviewAt(position, optimalSize.getWidth(), optimalSize.getHeight());
        } catch (Throwable t) {
            showCameraError(t);
        }
    }

    private void applyItemPosition(final int index, final DragItem item) {
        View view = item.getView();
        // A captured image saves the lens it was taken with, and the live preview saves the
        // controller's current facing. Any other view saves nothing.
        if (view instanceof FrontbackSingleImageView) {
            savePosition(index, ((FrontbackSingleImageView) view).getCapturedLens());
        } else if (view instanceof CameraPreview) {
            savePosition(index, controller.getCameraFacing());
        }
    }

    @Override
    public void onSurfaceReleased(SurfaceTexture surfaceTexture) {
        // The preview is stopped before the texture is released.
        onDualViewReset();
        surfaceTexture.release();
    }

    @Override
    public void onSurfaceReady(SurfaceTexture surfaceTexture) {
        openCamera(surfaceTexture);
    }

    @Override
    public void onLockToggled(boolean locked) {
        controller.setFlash(locked);
    }

    @Override
    public void onTimerSet(int value) {
        cameraView.setCountDown(value);
    }

    @Override
    public void onFocusAreaChanged(Rect focusArea) {
        // The focus rectangle is scaled against the screen size for the current layout. The flag
        // makes the next takePicture use this area.
        ImageSize optimalSize = ScreenUtils.getScreenSize(cameraView.isFullscreen());
        controller.setMeteringArea(focusArea, optimalSize.getWidth(), optimalSize.getHeight());
        pendingFocus = true;
    }

    @Override
    public void onFlipCompleted() {
        // Switches to the opposite camera, so 0 becomes 1 and 1 becomes 0. The choice is saved for
        // the slot holding the preview before it is applied.
        final int facing = normalizePosition(controller.getCameraFacing());
        savePosition(cameraView.getPreviewContainerPosition(), facing);
        controller.setCameraFacing(facing);
    }

    @Override
    public void onShutter() {
        // The shutter only fires while the preview is shown and with no pending clips.
        if (cameraView.isPreviewShown() && !hasPendingVideos()) {
            showSoftFlash();
            controller.takePicture(pendingFocus);
            // Cleared so a focus area affects only one picture.
            pendingFocus = false;
        }
    }


    @Override
    public void onRecordingStarted() {
        // The recording timestamp starts at the sum of the clips already kept, and unreadable
        // clips are dropped during that sum.
        cameraView.setTimestamp(totalDuration());
    }

    @Override
    public void onRecordingEnded(boolean muted) {
        cameraView.setMuted(muted);
    }

    @Override
    public void onCameraSwitch() {
        // Filters on the preview are turned off whenever the camera switches.
        cameraView.getCameraPreview().setFiltersEnabled(false);
    }

    private void showSoftFlash() {
        // The soft flash is shown only when the flash is on and the camera facing is 1.
        if (controller.getCameraFacing() == 1 && controller.isFlashEnabled()) {
            cameraView.getSoftFlash().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewState(View targetView, int state) {
        if (targetView instanceof CameraPreview) {
            // Only state changes of the live preview recolor the capture button.
            cameraView.setCaptureButtonStateColor(state);
        }
    }

    @Override
    public void onOffset(float offset) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onToolboxState(int state) {

    }

    @Override
    public void onViewRemoved(View view) {
        // Removing a view opens a retake dialog that reports back to this presenter.
        RetakeDialog.create(activity, this, view).show();
    }

    /**
     * Empty hook called at the end of finishCapture.
     */
    public void onCapturePrepared() {

    }

    /**
     * Empty hook called from onViewSelected after the capture button reappears.
     */
    public void onCaptureFinished() {

    }

}

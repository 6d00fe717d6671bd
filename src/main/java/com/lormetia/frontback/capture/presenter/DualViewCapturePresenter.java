package com.lormetia.frontback.capture.presenter;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lormetia.frontback.R;
import com.lormetia.frontback.TimeConstants;
import com.lormetia.frontback.capture.detect.CaptureAnalytics;
import com.lormetia.frontback.capture.detect.TriangleIdReader;
import com.lormetia.frontback.capture.hierarchy.BitmapUtils;
import com.lormetia.frontback.capture.hierarchy.ImageSize;
import com.lormetia.frontback.capture.hierarchy.NsfwTags;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;
import com.lormetia.frontback.capture.toolbox.adapters.ToolboxPagerAdapter;
import com.lormetia.frontback.capture.views.CameraControls;
import com.lormetia.frontback.capture.views.CameraPreview;
import com.lormetia.frontback.capture.views.DragItem;
import com.lormetia.frontback.capture.views.FilteredVideoView;
import com.lormetia.frontback.capture.views.FrontbackSingleImageView;
import com.lormetia.frontback.capture.views.editor.ImageEditorView;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.common.utils.UriUtils;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.common.views.SnackbarUtils;
import com.lormetia.frontback.feed.views.SoundToggleView;
import com.lormetia.frontback.onboarding.WalkthroughHelper;

import rx.Observable;

/**
 * Presenter for the two-view capture screen. Previews are addressed by position 0 or 1, and
 * toolboxPosition picks the one being edited.
 */
public class DualViewCapturePresenter extends CapturePresenter{

    public interface PresenterListener {
        void onFrontcodeRead(long frontcodeId);

        void onFilterPairReady(ImageEditorView frontView, ImageEditorView backView);

        void setImagesLinked(boolean linked);

        void onPostStarted();

        void onPostFinished();
    }

    /**
     * Stays -1 until onToolboxState or restoreState sets it. It is saved with saveState.
     */
    private int toolboxPosition = -1;
    /**
     * Set by onCapturePrepared and cleared by onCaptureFinished. isPostable reports it.
     */
    private boolean postable;
    final CameraControls dualView;

    private final WalkthroughHelper walkthroughHelper;
    final PresenterListener listener;
    final android.support.v7.app.AppCompatActivity appCompatActivity;
    private boolean sharePostVisible = false;
    private final ToolboxPagerAdapter toolboxAdapter;
    private final TriangleIdReader triangleIdReader;
    private final SharedPreferences prefs;
    CaptureAnalytics tracker;
    private boolean linkedPictures;

    public DualViewCapturePresenter(android.support.v7.app.AppCompatActivity appCompatActivity, WindowManager wm,
                                    AudioManager am,
                                    ToolboxPagerAdapter toolboxPagerAdapter,
                                    CameraControls cameraView,
                                    PresenterListener listener,
                                    WalkthroughHelper walkthroughHelper,
                                    CaptureAnalytics analytics,
                                    SharedPreferences prefs,
                                    TriangleIdReader triangleIdReader
    ) {
        super(appCompatActivity, wm, am, cameraView, prefs);
        this.prefs = prefs;
        this.tracker = analytics;
        this.appCompatActivity = appCompatActivity;
        this.dualView = cameraView;
        this.toolboxAdapter = toolboxPagerAdapter;
        this.listener = listener;
        this.walkthroughHelper = walkthroughHelper;
        this.triangleIdReader = triangleIdReader;
    }

    @Override
    public void onToolboxOpened() {
        super.onToolboxOpened();
        // Re-enters preview only when onPreview last saved full screen and the view is not already
        // full screen.
        if (prefs.getBoolean("WAS_FULLSCREEN", false) && !dualView.isFullscreen()) {
            onPreview();
        }

        walkthroughHelper.getCaptureHelp(appCompatActivity);
    }

    @Override
    public <T extends View & ImageEditorView> T getToolboxPreview() {
        return dualView.getViewAt(toolboxPosition);
    }

    public int getToolboxPosition() {
        return toolboxPosition;
    }

    @Override
    public boolean isPostable() {
        return postable;
    }

    public boolean isFullscreen() {
        return dualView.isFullscreen();
    }

    @Override
    public void resetLayout() {
        dualView.reset();
    }

    @Override
    public void mirrorPicture() {
        // Runs only if copyPictureToOtherView copied the picture. copyFiltersToOtherView then also
        // copies the filters and adjustments across.
        if (copyPictureToOtherView()) {
            copyFiltersToOtherView();

            // The other view: position 1 maps to 0, and anything else, including -1, maps to 1.
            int bottomIndex = toolboxPosition == 1 ? 0 : 1;

            ImageEditorView v = dualView.getViewAt(bottomIndex);

            if (v != null) {
                v.cancel();
                dualView.toggleToolbox();

                // Tag the caption with #mirrormirror unless it already has it
                String caption = tracker.getCaption();
                // Appends the tag after one space, e.g. "sunset" becomes "sunset #mirrormirror". A
                // null or empty caption becomes just the tag, and a caption that already has it is
                // left as is.
                if (TextUtils.isEmpty(caption) || NsfwTags.indexOfTag(caption, "#mirrormirror") < 0) {
                    caption = (TextUtils.isEmpty(caption) ? "" : caption + " ") + "#mirrormirror";
                    tracker.setCaption(caption);
                }
            } else {
                Toast.makeText(appCompatActivity, R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Copies the original picture of the edited view to the other view.
     *
     * @return false if there is no picture to copy or memory ran out
     */
    @Override
    public boolean copyPictureToOtherView() {
        // The source view at toolboxPosition must be a FrontbackSingleImageView, otherwise nothing
        // is copied.
        View bottomView = dualView.getViewAt(toolboxPosition);
        if ((bottomView == null) || !(bottomView instanceof FrontbackSingleImageView)) {
            return false;
        }
        Bitmap original = ((FrontbackSingleImageView) bottomView).getOriginalBitmap();

        try {
            // Copied as a mutable bitmap so the target view gets its own pixels.
            Bitmap bitmap = original.copy(original.getConfig(), true);

            int editedPosition = toolboxPosition == 1 ? 0 : 1;
            ImageEditorView v = dualView.getViewAt(editedPosition);
            // A target holding an image gets the bitmap directly. A camera preview target is
            // replaced by the picture and the capture finishes. With neither, true is still
            // returned.
            if (v != null && v instanceof FrontbackSingleImageView) {
                ((FrontbackSingleImageView) v).setBitmap(bitmap, true);
            } else if (dualView.getCameraPreview() != null) {
                dualView.showPicture(bitmap, editedPosition, controller.getCameraFacing(), dualView.getCameraPreview());
                finishCapture();
            }
            return true;
        } catch (OutOfMemoryError error) {
            System.gc();
            Toast.makeText(appCompatActivity, R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void copyFiltersToOtherView() {
        //The other view takes over the filters and adjustments of the edited view
        ImageEditorView v = dualView.getViewAt(toolboxPosition);
        // The target is reset first, so the source's filters replace its own instead of adding to
        // them.
        int editedPosition = toolboxPosition == 1 ? 0 : 1;

        ImageEditorView v2 = dualView.getViewAt(editedPosition);
        if (v2 != null && v != null) {
            v2.reset();
            for (int i = 0; i < v.getCurrentFilters().size(); i++) {
                v2.addFilter(v.getCurrentFilters().get(i));
            }
            v2.setAdjustments(v.getAdjustments().copy());
        }
    }

    protected boolean isSinglePhotoMode() {
        return false;
    }

    @Override
    public void onCapturePrepared() {
        sharePostVisible = true;

        postable = true;
        appCompatActivity.invalidateOptionsMenu();
        walkthroughHelper.getCapturedHelp(appCompatActivity);

        listener.onPostStarted();
    }

    @Override
    public void onCaptureFinished() {
        sharePostVisible = false;
        listener.onPostFinished();
        postable = false;
        appCompatActivity.invalidateOptionsMenu();
    }

    /**
     * Booleans are stored as the ints 0 and 1.
     */
    public void saveState(Bundle state) {
        state.putInt("TOOLBOX_POSITION_STATE", toolboxPosition);
        state.putInt("IS_POSTABLE_STATE", postable ? 1 : 0);
        state.putInt("SHARE_POST_VIEW_VISIBLE_STATE", !sharePostVisible ? 0 : 1);
    }

    /**
     * Replays onCapturePrepared when the share view was visible, which also sets postable again.
     */
    public void restoreState(Bundle savedInstanceState) {
        controller.setMirrored(dualView.isFullscreen());
        toolboxPosition = savedInstanceState.getInt("TOOLBOX_POSITION_STATE");
        boolean sharePostVisible = savedInstanceState.getInt("SHARE_POST_VIEW_VISIBLE_STATE") == 1;

        if (sharePostVisible) {
            onCapturePrepared();
        }
    }

    @Override
    public void onPreview() {
        // Ignored while recorded videos are pending.
        if (hasPendingVideos()) {
            return;
        }

        CameraPreview cameraPreview = dualView.getCameraPreview();
        // Full screen only while a camera preview exists and is not being dragged. The choice is
        // persisted for onToolboxOpened.
        boolean isFullScreen = cameraPreview != null && !cameraPreview.isDragging();
        ImageSize mode = ScreenUtils.getScreenSize(isFullScreen);
        dualView.setFullscreen(isFullScreen, mode.getWidth(), mode.getHeight());
        controller.setMirrored(isFullScreen);
        prefs.edit().putBoolean("WAS_FULLSCREEN", isFullScreen).apply();
    }

    @Override
    public void onPictureTaken(Bitmap bitmap) {
        // The images are marked unlinked before the pending-video check, so the link icon does not
        // stay on when the picture is dropped.
        listener.setImagesLinked(false);

        if (hasPendingVideos()) {
            return;
        }

        handleBitmap(bitmap);

        listener.setImagesLinked(false);
        super.onPictureTaken(bitmap);
    }

    @Override
    public void onFrameReady(Bitmap bitmap) {
        // When no videos are pending, the video duration reset is posted to the view's queue, then
        // the frame's frontcode is read and the frame is shown with flash off.
        if (hasPendingVideos()) {
            return;
        }

        ((View) dualView).post(PresenterInvalidateTask.create(this));

        handleBitmap(bitmap);
        dualView.getSoftFlash().setVisibility(View.GONE);
        dualView.toggleToolbox();

        int currentFacing = controller.getCameraFacing();
        CameraPreview cameraPreview = dualView.getCameraPreview();
        dualView.showPicture(bitmap, currentFacing, cameraPreview);
        dualView.setCaptureButtonEnabled(false);
        dualView.resetZoom();

        listener.setImagesLinked(true);
        finishCapture();

    }

    @Override
    public void addVideo(String path, int position) {
        // Only a path accepted by addVideoPath is scheduled. The task touches views, so it runs on
        // the UI thread.
        if (addVideoPath(path)) {
            appCompatActivity.runOnUiThread(PresenterMediaTask.create(this, position, path));
        }
    }

    @Override
    public void onFileSaved(String filePath) {
        addVideo(filePath, dualView.getPreviewContainerPosition());
    }

    /**
     * Gives PresenterMediaTask access to the base addVideo, which this class overrides.
     */
    void superAddVideo(String path, int position) {
        super.addVideo(path, position);
    }

    /**
     * Decodes both URIs and emits once both are available. The dialog shows on subscribe and hides
     * on completion or error, and the bitmaps' frontcodes are read before the pair is shown.
     */
    public void combineAndCropPair(Uri topUri, Uri bottomUri) {
        LoadingDialog dialog = new LoadingDialog(appCompatActivity);
        Observable.combineLatest(
                decodeUri(topUri),
                decodeUri(bottomUri),
                PairBitmapsFunc.getInstance()
        ).doOnSubscribe(PresenterPreCropAction.create(this, dialog))
                .doOnTerminate(PresenterPostCropAction.create(this, dialog))
                .doOnNext(PresenterPairConsumer.create(this))
                .subscribe(PresenterPairResultConsumer.create(this),
                        PresenterErrorHandler.create(this));
    }

    @Override
    protected boolean handleBitmap(Bitmap bitmap) {
        boolean isBitmapValid = false;

        // Ids of 0 or more count as read. Anything lower is treated as a failure and not
        // reported.
        long frontcodeId = triangleIdReader.readId(bitmap);
        if (frontcodeId > -1) {
            listener.onFrontcodeRead(frontcodeId);
            isBitmapValid = true;
        }

        return isBitmapValid;
    }

    /**
     * Reads the decoded bitmap's frontcode, then handles it like a camera frame. Errors are reported
     * and toasted.
     */
    public void loadAndCrop(Uri uri) {
        decodeUri(uri)
                .doOnNext(PresenterSaveConsumer.create(this))
                .subscribe(PresenterBitmapConsumer.create(this), PresenterErrorConsumer.create(this));
    }

    /**
     * Shows the original pictures either merged into one picture or split into two halves.
     *
     * @param merge true to merge the pictures, false to split them
     * @return true if back in squared view, else false for split view
     */
    public boolean applyOriginalPictures(boolean merge) {
        // Merging needs both originals, and if either is missing nothing changes but true is still
        // returned. Splitting needs original.first and the view at position 1, and without them true
        // is returned.
        try {
            android.support.v4.util.Pair<Bitmap, Bitmap> original = dualView.getOriginalPictures();
            if (merge) {
                if (original.first != null && original.second != null) {
                    Bitmap onePictureBitmap = BitmapUtils.mergeHalves(original);
                    controller.setMirrored(true);
                    dualView.showPicture(onePictureBitmap, -1, dualView.getViewAt(1));
                }
            } else {
                ImageEditorView view = dualView.getViewAt(1);

                if (original.first == null || view == null) {
                    return true;
                } else {
                    android.support.v4.util.Pair<Bitmap, Bitmap> result = BitmapUtils.splitInHalves(original.first);
                    controller.setMirrored(false);
                    dualView.showPictures(result.first, result.second, -1, view);
                }
            }
            return merge;
        } catch (OutOfMemoryError e) {
            System.gc();
            ThrowableReporter.reportNonFatal(e);
            // Returns the mode still on screen: true (squared) when a split failed, false when a
            // merge failed.
            return !merge;
        }
    }

    public void setTracker(CaptureAnalytics tracker) {
        this.tracker = tracker;
    }

    /**
     * Position 1 is recorded as front and position 0 as back. Missing views are skipped.
     */
    public void saveFiltersTo(CaptureAnalytics tracker) {
        ImageEditorView front = dualView.getViewAt(1);
        if (front != null) {
            tracker.setTopConfiguration(front.getCurrentFilters(), front.getAdjustments());
        }

        ImageEditorView back = dualView.getViewAt(0);
        if (back != null) {
            tracker.setBottomConfiguration(back.getCurrentFilters(), back.getAdjustments());
        }
    }

    public void onSoundToggled(SoundToggleView.SoundToggleState state) {
        // Steps -1, 0 and 1 map to none, bottom and top. Any other step leaves the position
        // unrecorded but still updates the on flags and the mute state.
        switch (state.getStep()) {
            case -1:
                tracker.setPreferredSoundPosition("none");
                break;
            case 0:
                tracker.setPreferredSoundPosition("bottom");
                break;
            case 1:
                tracker.setPreferredSoundPosition("top");
                break;
            default:
                break;
        }
        tracker.setTopHasSound(state.getTopOn());
        tracker.setBottomHasSound(state.getBottomOn());

        // Each video view is unmuted only when its position equals the step, so step -1 mutes
        // both.
        updateMuted(1, state.getStep());
        updateMuted(0, state.getStep());
    }

    private void updateMuted(int position, int soundStep) {
        ImageEditorView view = dualView.getViewAt(position);

        if (view instanceof FilteredVideoView) {
            ((FilteredVideoView) view).setMuted(position != soundStep);
        }
    }

    public void handleIncomingUri(Uri data, int position) {
        // A video whose path cannot be resolved gets a snackbar and is not added.
        if (UriUtils.isVideoUri(appCompatActivity, data)) {
            String path = UriUtils.getVideoPath(appCompatActivity, data);
            if (path == null) {
                SnackbarUtils.makeSnackbarRes(R.color.white, (View) dualView, R.string.oops_something_went_wrong, -1).show();
                return;
            }

            try {
                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                long duration;
                try {
                    metaRetriever.setDataSource(path);

                    // Any failure while reading the duration, including a missing or non-numeric
                    // value, goes to onCameraError.
                    duration = Long.parseLong(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } finally {
                    metaRetriever.release();
                }

                // The clip's duration in milliseconds is added to totalDuration(). A sum above
                // LONG_TIMEOUT is rejected, and a sum exactly equal is accepted.
                if (duration + totalDuration() > TimeConstants.LONG_TIMEOUT) {
                    showErrorDialog(R.string.error_title, R.string.error_video_too_long, null);
                } else {
                    addVideo(path, position);
                }
            } catch (Throwable error) {
                onCameraError(error);
            }
        } else {
            // In full screen the image is cropped and shown as a capture. Otherwise it
            // becomes picked media for the given position.
            if (isFullscreen()) {
                loadAndCrop(data);
            } else {
                onMediaPicked(data, position);
            }
        }
    }

    /**
     * Called once the camera (and audio) permissions are granted on a fresh capture screen: the
     * camera preview is created and placed in the top half; pictures picked or shared in are then
     * placed with its editor state.
     */
    public void startCapture() {
        updateDisplay(1);
    }

    /**
     * Edit option "filters": the toolbox is shown for the picture being edited, so a filter can
     * be picked in its panes.
     */
    public void openFilterPicker() {
        onToolboxState(toolboxPosition);
        dualView.setCaptureButtonVisible(true);
    }

    /**
     * Edit option "adjustments": the toolbox is shown for the picture being edited, on its panes
     * (the adjustments pane among them).
     */
    public void openAdjustments() {
        onToolboxState(toolboxPosition);
        dualView.setCaptureButtonVisible(true);
    }

    /**
     * Edit option "link": switches between the two halves and one merged picture, and tells the
     * screen which mode is now shown.
     */
    public void toggleLinkMode() {
        linkedPictures = applyOriginalPictures(!linkedPictures);
        listener.setImagesLinked(linkedPictures);
    }

    /**
     * Edit option "revert": the picture loses its filters and adjustments.
     */
    public <T extends View & ImageEditorView> void revertPreview(T preview) {
        if (preview != null) {
            preview.setAdjustments(new ToolboxAdjustments());
            preview.reset();
        }
    }

    public void onToolboxState(int position) {
        // Also tells the adapter whether the chosen position holds a live camera preview.
        toolboxPosition = position;
        toolboxAdapter.configure(position, dualView.getViewAt(position) instanceof CameraPreview);
    }

    @Override
    public void onProgress(float progress) {
        if (isFullscreen()) {
            // The controls offset falls as progress rises, e.g. progress 0.25 gives 0.75. This
            // applies only in full screen.
            dualView.updateControlsOffset(1.0f - progress);
        }
    }

    @Override
    public void onOffset(float offset) {
        // The controls layout value is the inverse of the offset, e.g. offset 0.2 gives 0.8.
        dualView.updateControlsLayout(1.0f - offset);
    }

    @Override
    public void onItemsSwapped(DragItem top, DragItem bottom) {
        super.onItemsSwapped(top, bottom);

        // The listener hears about swaps only while both slots hold a capture. Both swapped views
        // are cast to ImageEditorView.
        if (dualView.hasAllCaptures()) {
            listener.onFilterPairReady((ImageEditorView) top.getView(), (ImageEditorView) bottom.getView());
        }
    }
}

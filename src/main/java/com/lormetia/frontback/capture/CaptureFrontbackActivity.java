/*
 * Runs the two-picture capture screen: after the camera permission, plus microphone for users who
 * can create video, is granted, a DualViewCapturePresenter drives the CameraControls view and
 * toolbox panes, and this activity handles its callbacks and the panes' filter and edit choices. A
 * capture job is created on a fresh launch or restored from saved state, passed to the presenter,
 * and carried on to MovePostActivity. When posting, the captured pictures are merged into one
 * bitmap on the io scheduler and saved as a JPEG named after the job id. The resulting Uri is
 * either returned to the caller or handed to the post screen. The activity also reacts to a
 * scanned frontcode by looking it up and showing a user or group dialog.
 */
package com.lormetia.frontback.capture;

import android.Manifest;
import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.activities.ImageCropperActivity;
import com.lormetia.frontback.capture.gl.render.LutLoader;
import com.lormetia.frontback.capture.hierarchy.BitmapUtils;
import com.lormetia.frontback.capture.hierarchy.CaptureDimensions;
import com.lormetia.frontback.capture.detect.CaptureAnalytics;
import com.lormetia.frontback.capture.detect.TriangleIdReader;
import com.lormetia.frontback.capture.presenter.DualViewCapturePresenter;
import com.lormetia.frontback.capture.toolbox.FilterPreset;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;
import com.lormetia.frontback.capture.toolbox.adapters.ToolboxPagerAdapter;
import com.lormetia.frontback.capture.toolbox.fragments.BasePaneFragment;
import com.lormetia.frontback.capture.views.CameraControls;
import com.lormetia.frontback.capture.views.FilteredVideoView;
import com.lormetia.frontback.capture.views.FrontbackOverlayView;
import com.lormetia.frontback.capture.views.editor.ImageEditorView;
import com.lormetia.frontback.common.activities.OverlayActivity;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.common.views.SnackbarUtils;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.feed.MovePostActivity;
import com.lormetia.frontback.feed.views.FollowUserButton;
import com.lormetia.frontback.feed.views.SoundToggleView;
import com.lormetia.frontback.groups.GroupDetailsActivity;
import com.lormetia.frontback.onboarding.WalkthroughHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CaptureFrontbackActivity extends OverlayActivity
        implements DualViewCapturePresenter.PresenterListener, BasePaneFragment.Callback {

    /**
     * Created in onCreate after injection; almost every callback and lifecycle method delegates to
     * it.
     */
    DualViewCapturePresenter presenter;
    /**
     * Capture job. It is new on a fresh launch, restored from the saved bundle on recreation, and
     * replaced by the copy MovePostActivity sends back. Its id names the saved JPEG.
     */
    CaptureAnalytics job;
    /**
     * This field and the others down to vibrator are not assigned in this class; they are filled
     * by the Injector inject call in onCreate, before any of them is used.
     */
    FrontbackService frontbackService;
    ImageStore imageSaver;
    Analytics analytics;
    WalkthroughHelper walkthroughHelper;
    SharedPreferences preferences;
    LutLoader lutLoader;
    ShareSettings shareSettings;

    WindowManager windowManager;
    AudioManager audioManager;
    CurrentUserManager userManager;
    TriangleIdReader triangleIdReader;
    Vibrator vibrator;

    /**
     * Bound by ButterKnife.bind in onCreate, which must follow setContentView so the ids exist.
     */
    @BindView(R.id.cv_camera_view) CameraControls cameraView;
    @BindView(R.id.ov_overlay) FrontbackOverlayView overlay;

    @BindView(R.id.linking_button) ImageView linkingButton;
    @BindView(R.id.close) ImageView closeButton;
    @BindView(R.id.next_button) View nextButton;
    @BindView(R.id.st_sound) SoundToggleView soundToggle;

    /**
     * Added to the close button's top margin so the button sits below the status bar.
     */
    @BindDimen(R.dimen.margin_status_bar_height) int statusBarHeight;

    /**
     * Created in onCreate and reused by saveToLibrary to ask for storage access.
     */
    com.tbruyelle.rxpermissions.RxPermissions permissions;

    /**
     * Saved and restored across recreation. Edit options 3, 4 and 5 are turned off while it is
     * true, and it selects the link or unlink icon.
     */
    private boolean linkedImages;

    /**
     * Launches the capture screen for a group, with a shared element transition on the tapped view
     * and a circular reveal centred on that view.
     */
    public static void startForGroup(Activity activity, long groupId, View view, int requestCode) {
        Intent intent = new Intent(activity, CaptureFrontbackActivity.class);
        intent.putExtra("GROUP_ID", groupId);

        // The screen reveals itself from the centre of the launching view
        int[] coordinates = new int[2];
        view.getLocationInWindow(coordinates);

        // For example, a 60x40 view at window position (100, 200) gives a reveal centre of (130,
        // 220).
        intent.putExtra("REVEAL_X", coordinates[0] + view.getWidth() / 2);
        intent.putExtra("REVEAL_Y", coordinates[1] + view.getHeight() / 2);

        // The transition name must match the shared element in this screen's layout for
        // setupRevealAnimation's callback to fire.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "move_camera_button_anim");
        android.support.v4.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options.toBundle());
    }

    /**
     * With RETURN_RESULT set, proceedToPost hands the saved file Uri back through setResult and
     * finishes instead of opening MovePostActivity.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CaptureFrontbackActivity.class);
        intent.putExtra("RETURN_RESULT", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The list must hold at least one Uri, because get(0) is called unconditionally. Only the
     * first two entries are used.
     */
    public static void startWithImages(Activity activity, List<Uri> images) {
        Intent intent = new Intent(activity, CaptureFrontbackActivity.class);
        intent.putExtra("IMAGE_TOP", images.get(0));
        if (images.size() > 1) {
            intent.putExtra("IMAGE_BOTTOM", images.get(1));
        }
        activity.startActivity(intent);
    }

    /**
     * -1 when the activity was not started for a group. The value is passed unchanged to
     * MovePostActivity.
     */
    long groupId;
    /**
     * Toolbox position recorded when the cropper is opened. It is saved in state so onResume can
     * route the cropped image to the same pane after recreation.
     */
    private int openedFor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Feeds Firebase Performance's app start trace with this activity's create time.
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.capture.CaptureFrontbackActivity");

        overridePendingTransition(R.anim.activity_open_translate_y, R.anim.activity_close_scale);

        // The reveal is set up before super.onCreate and only when the SDK level is above 21.
        if (Build.VERSION.SDK_INT > 21) setupRevealAnimation();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_frontback);

        // Injection must come before any injected field is read below, including userManager and
        // shareSettings.
        Injector.getActivityComponent().inject(this);
        ButterKnife.bind(this);

        // The layout params are changed and then set back on the view so the new margin is laid
        // out.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        params.topMargin += statusBarHeight;
        closeButton.setLayoutParams(params);

        groupId = getIntent().getLongExtra("GROUP_ID", -1L);

        // With no saved state a fresh job is created. Otherwise openedFor, linking and the job
        // come back from the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            job = new CaptureAnalytics(shareSettings);
        } else {
            openedFor = savedInstanceState.getInt("OPENED_FOR");
            linkedImages = savedInstanceState.getBoolean("LINKED_IMAGES");
            job = savedInstanceState.getParcelable("SAVED_JOB");
        }

        // setImagesLinked also updates the link icon, so a restored state is redrawn here.
        setImagesLinked(linkedImages);

        // A single adapter is shared by the presenter and the camera view so both see the same
        // toolbox panes.
        ToolboxPagerAdapter toolboxAdapter = new ToolboxPagerAdapter(getSupportFragmentManager());
        presenter = new DualViewCapturePresenter(this, windowManager, audioManager, toolboxAdapter, cameraView, this,
                walkthroughHelper, job, preferences, triangleIdReader);

        cameraView.setToolboxAdapter(toolboxAdapter);
        cameraView.setCallback(presenter);

        // The microphone is requested only for users allowed to create video.
        String[] permissionsToRequest = userManager.getCurrentUser().canCreateVideo() ?
                new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO } :
                new String[] { Manifest.permission.CAMERA };

        permissions = new com.tbruyelle.rxpermissions.RxPermissions(this);
        // RxPermissions emits false if any requested permission is refused. In that case the
        // activity finishes and the filter stops the chain, so capture never starts without the
        // camera.
        permissions.request(permissionsToRequest)
                .compose(bindToLifecycle())
                .doOnNext(granted -> {
                    if (!granted) {
                        finish();
                    }
                })
                .filter(granted -> granted)
                .subscribe(granted -> {
                    // Capture is started only on a fresh launch. After recreation the presenter's
                    // state comes back through onRestoreInstanceState instead. Incoming images are
                    // handled after capture and the toolbox are started, because they go through
                    // the presenter.
                    if (savedInstanceState == null && !isFinishing()) {
                        presenter.startCapture();
                        presenter.onToolboxOpened();
                        handleIncomingImages();
                    }
                }, e -> timber.log.Timber.e("onCreate: ", e));

        linkingButton.setOnClickListener(view -> toggleImageLinking());
        closeButton.setOnClickListener(view -> onBackPressed());
        nextButton.setOnClickListener(view -> proceedToPost());
        soundToggle.setOnSoundToggleChangedListener((view, state) -> presenter.onSoundToggled(state));
    }

    /**
     * The overlay reset and preview pause happen when this is called, while merging the pictures
     * waits until subscription. The loading dialog stays up for the life of the subscription.
     */
    final Observable<Bitmap> capturePicture() {
        LoadingDialog loadingDialog = new LoadingDialog(this);

        overlay.resetDrawing();
        cameraView.pausePreview();

        // defer makes combinePictures run when the chain is subscribed, on the subscriber's thread
        // (the io scheduler in both callers), not when capturePicture is called. The dialog calls
        // are posted to the UI thread as subscribe and unsubscribe can run off the main thread.
        return Observable.defer(() -> Observable.just(combinePictures()))
                .doOnSubscribe(() -> runOnUiThread(loadingDialog::show))
                .doOnUnsubscribe(() -> runOnUiThread(loadingDialog::dismiss));
    }

    /**
     * The pictures are merged and saved on the io scheduler, and the result is handled on the main
     * thread. The chain is unsubscribed on DESTROY so no result arrives after the activity is
     * gone. Any error ends up in showError.
     */
    final void proceedToPost() {
        capturePicture()
                .flatMap(bitmap -> imageSaver.saveAsJpegNamed(bitmap, job.getId().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .map(Uri::fromFile)
                .subscribe(uri -> {
                    if (getIntent().getBooleanExtra("RETURN_RESULT", false)) {
                        Intent result = new Intent();
                        result.setData(uri);
                        setResult(RESULT_OK, result);
                        finish();
                    } else {
                        // The job records the image Uri and the presenter's filters before it is
                        // sent on. The 1234 request code is matched in onActivityResult.
                        job.setImageUri(uri);
                        presenter.saveFiltersTo(job);
                        startActivityForResult(MovePostActivity.newIntent(this, job, groupId), 1234);
                        overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
                    }
                }, this::showError);
    }

    /**
     * Reports the error as non-fatal, logs it and shows a generic error dialog with one OK button.
     */
    private void showError(Throwable e) {
        ThrowableReporter.reportNonFatal(e);
        timber.log.Timber.d(e);
        new android.support.v7.app.AlertDialog.Builder(this).setTitle(R.string.error_title)
                .setMessage(R.string.error_default_description)
                .setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Reads the extras written by startWithImages. Nothing happens without IMAGE_TOP, so a bottom
     * image alone is ignored. A single image goes to position 1, and a pair is combined and
     * cropped together.
     */
    final void handleIncomingImages() {
        if (getIntent() == null) return;

        Uri imageTop = getIntent().getParcelableExtra("IMAGE_TOP");
        Uri imageBottom = getIntent().getParcelableExtra("IMAGE_BOTTOM");
        if (imageTop != null) {
            if (presenter.isFullscreen()) {
                presenter.onPreview();
            }
            if (imageBottom != null) {
                presenter.combineAndCropPair(imageTop, imageBottom);
            } else {
                presenter.handleIncomingUri(imageTop, 1);
            }
        }
    }

    /**
     * When the shared element transition ends, the content view is revealed from the centre passed
     * in by startForGroup. The radius is the larger side, so on a 1080x1920 screen it is 1920. If
     * either coordinate is -1, as for launches that did not go through startForGroup, no reveal
     * runs. The callback then removes itself so later transitions don't replay the reveal.
     */
    @TargetApi(21)
    private void setupRevealAnimation() {
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onSharedElementEnd(List<String> names, List<View> sharedElements, List<View> snapshots) {
                View container = findViewById(android.R.id.content);
                int radius = Math.max(container.getHeight(), container.getWidth());

                int revealX = getIntent().getIntExtra("REVEAL_X", -1);
                int revealY = getIntent().getIntExtra("REVEAL_Y", -1);
                if (revealX != -1 && revealY != -1) {
                    Animator reveal = ViewAnimationUtils.createCircularReveal(container, revealX, revealY, 0, radius);
                    reveal.start();
                }

                // Only reveal once
                CaptureFrontbackActivity.this.setEnterSharedElementCallback((SharedElementCallback) null);
            }
        });
    }

    /**
     * This runs after onCreate, so the presenter already exists and can read back the keys it
     * wrote in onSaveInstanceState.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        presenter.restoreState(savedInstanceState);
    }

    /**
     * The platform delivers onActivityResult before onResume, so a cropped image stored there is
     * handed to the presenter here, once the preview is running. It is then cleared so it is not
     * applied a second time.
     */
    @Override
    protected void onResume() {
        // Records the resume time for the same app start trace.
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.capture.CaptureFrontbackActivity");

        super.onResume();
        cameraView.resumePreview();
        if (pendingImage != null) {
            presenter.handleIncomingUri(pendingImage, openedFor);
            pendingImage = null;
        }
    }

    /**
     * The three activity keys must match those read in onCreate. The presenter adds its own state
     * to the same bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("OPENED_FOR", openedFor);
        outState.putBoolean("LINKED_IMAGES", linkedImages);
        outState.putParcelable("SAVED_JOB", job);

        presenter.saveState(outState);
    }

    /**
     * Request 1234 comes from MovePostActivity. On RESULT_OK its data is passed up and this screen
     * closes. Otherwise an updated job returned under JOB_EXTRA is adopted and given to the
     * presenter, so changes made there survive going back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            } else if (data != null && data.hasExtra("JOB_EXTRA")) {
                job = data.getParcelableExtra("JOB_EXTRA");
                if (job != null) {
                    presenter.setTracker(job);
                }
            }
        }

        // Request 99 comes from the cropper. The Uri is held until onResume.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            pendingImage = data.getData();
        }
    }

    private Uri pendingImage;

    /**
     * If dismissOverlay returns true, the back press only closed an overlay. Otherwise a busy
     * capture asks for confirmation before leaving, and an idle one exits straight away.
     */
    @Override
    public void onBackPressed() {
        boolean shouldFinish = !presenter.dismissOverlay();
        if (shouldFinish) {
            if (presenter.isCaptureBusy()) {
                showCancelConfirmation();
            } else {
                exit();
            }
        }
    }

    private void showCancelConfirmation() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(R.string.message_confirmation_title)
                .setMessage(R.string.cancel_frontback_confirmation_message)
                .setPositiveButton(R.string.yes, (dialog, which) -> exit()).setNegativeButton(R.string.no, null);

        // The Save button is added only when nothingToSave is false.
        boolean nothingToSave = !cameraView.hasAllCaptures() && (!cameraView.isFullscreen() || !cameraView.hasAnyCapture());
        // For example, in fullscreen with one capture, hasAllCaptures is false but fullscreen with
        // a capture makes nothingToSave false, so Save is offered. In split mode with only one of
        // two captures, nothingToSave is true and Save is not offered.
        if (!nothingToSave) {
            builder.setNeutralButton(R.string.save, (dialog, which) -> saveToLibrary());
        }

        builder.show();
    }

    /**
     * If storage access is refused, the filter drops the event and nothing further happens.
     * Otherwise the pictures are merged on io, saved to the public directory, added to the
     * gallery, and a toast is shown before the screen finishes.
     */
    final void saveToLibrary() {
        permissions
                .request(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE })
                .filter(granted -> granted)
                .flatMap(granted -> capturePicture().subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(bitmap -> imageSaver.saveToPublicDirectory(bitmap))
                .doOnNext(file -> imageSaver.addToGallery(file))
                .subscribe(file -> {
                    Toast.makeText(this, R.string.saved_to_library, Toast.LENGTH_LONG).show();
                    finish();
                }, this::showError);
    }

    /**
     * finishAfterTransition lets a shared element return transition run where the platform
     * supports it.
     */
    final void exit() {
        android.support.v4.app.ActivityCompat.finishAfterTransition(this);
    }

    /**
     * Pausing the preview here pairs with resumePreview in onResume. The layout and dual view are
     * reset each time the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        presenter.resetLayout();
        cameraView.pausePreview();
        presenter.onDualViewReset();
    }

    /**
     * The LUT loader, activity component and video players are released before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        lutLoader.clear();
        Injector.clearActivityComponent();
        cameraView.releaseVideos();
        super.onDestroy();
    }

    /**
     * A volume key-down acts as the shutter only while nothing is postable. Key-ups, other keys
     * and presses while postable go to super, so the volume changes as usual.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys act as the shutter button
                if (action == KeyEvent.ACTION_DOWN && !presenter.isPostable()) {
                    presenter.onShutter();
                    return true;
                }
                // fall through
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * In fullscreen mode only the first picture is returned. Otherwise both pictures are
     * needed, and the result is null if either is missing. An OutOfMemoryError is reported and
     * also yields null, so subscribers downstream receive a null bitmap instead of an error.
     */
    final Bitmap combinePictures() {
        try {
            android.support.v4.util.Pair<Bitmap, Bitmap> holder = cameraView.getPictures();
            if (presenter.isFullscreen()) {
                return holder.first;
            } else {
                return holder.first != null && holder.second != null ? BitmapUtils.composeTopBottom(holder.first, holder.second) : null;
            }
        } catch (OutOfMemoryError e) {
            // After an out-of-memory error, a garbage collection is requested before the error is
            // reported and null is returned.
            System.gc();
            ThrowableReporter.reportNonFatal(e);
            return null;
        }

    }

    /**
     * May return null, which is why every caller checks the result.
     */
    @Override
    public <T extends View & ImageEditorView> T getActivePreview() {
        return presenter.getToolboxPreview();
    }

    /**
     * This set (0, 1, 2, 6, 7, 8) matches exactly the cases handled in onFilterOptionSelected, so
     * each offered option has a handler.
     */
    @Override
    public boolean hasFilterOption(int option) {
        switch (option) {
            case 0:
            case 1:
            case 2:
            case 6:
            case 7:
            case 8:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onFilterOptionSelected(int option) {
        // Every selection is tracked before the switch, including options that do nothing.
        analytics.trackEvent(205);
        switch (option) {
            case 0:
                openImageCropper();
                break;
            case 1: {
                ImageEditorView preview = getActivePreview();
                if (preview != null) {
                    preview.setFiltersEnabled(false);
                }
                break;
            }
            case 2: showPreview(); break;
            // Options 7 and 8 discard or keep the active preview's pending edits.
            case 7: {
                ImageEditorView previewTwo = getActivePreview();
                if (previewTwo != null) previewTwo.cancel();
                break;
            }
            case 8: {
                ImageEditorView previewThree = getActivePreview();
                if (previewThree != null) previewThree.commit();
                break;
            }
            // Fresh default adjustments are set first, and then reset is called.
            case 6: {
                ImageEditorView previewFour = getActivePreview();
                if (previewFour != null) {
                    previewFour.setAdjustments(new ToolboxAdjustments());
                    previewFour.reset();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean isEditOptionEnabled(int option) {
        // Options 3 and 5 need a preview with no filters and unlinked images. Option 5 is also off
        // in fullscreen mode. Option 7 is always disabled.
        switch (option) {
            case 0:
            case 1:
            case 2:
            case 6: return true;
            case 3: {
                ImageEditorView preview = presenter.getToolboxPreview();
                return preview != null && !preview.hasFilters() && !linkedImages;
            }
            // Option 4 toggles link mode in onEditOptionSelected, so it is offered only while
            // images are not linked.
            case 4: return !linkedImages;
            case 5: {
                ImageEditorView preview = presenter.getToolboxPreview();
                return !presenter.isFullscreen() && preview != null && !preview.hasFilters() && !linkedImages;
            }
            case 7:
                presenter.isPostable();
                return false;
            default:
                return false;
        }
    }

    /**
     * Cases 0 to 6 line up with isEditOptionEnabled. Option 7, which is always disabled there, has
     * no case here.
     */
    @Override
    public void onEditOptionSelected(int option) {
        analytics.trackEvent(205);
        switch (option) {
            case 0: openImageCropper(); break;
            case 1: {
                ImageEditorView preview = getActivePreview();
                if (preview != null) {
                    preview.setFiltersEnabled(false);
                }
                break;
            }
            case 2:
                if (getActivePreview() != null) getActivePreview().clearFilters();
                break;
            case 3: presenter.openFilterPicker(); break;
            case 4: presenter.toggleLinkMode(); break;
            case 5: presenter.openAdjustments(); break;
            case 6: presenter.revertPreview(getActivePreview()); break;
            default:
                break;
        }
    }

    @Override
    public void onFilterPresetSelected(FilterPreset filter) {
        // The preset's adjustments are applied and the preview reset before its filters are added
        // one by one in list order, so the filters are added after the reset call.
        ImageEditorView preview = getActivePreview();
        if (preview != null) {
            ToolboxAdjustments adjustments = filter.adjustments.copy();
            preview.setAdjustments(adjustments);
            preview.reset();

            for (int i = 0; i < filter.filters.size(); i++) {
                preview.addFilter(filter.filters.get(i));
            }
        }
    }

    /**
     * The toolbox position is stored before launch so the result can be routed back to the same
     * pane in onResume. Request code 99 is matched in onActivityResult.
     */
    public void openImageCropper() {
        openedFor = presenter.getToolboxPosition();
        boolean supportsVideo = userManager.getCurrentUser().canCreateVideo();
        // In fullscreen mode the cropper gets a fixed target of CaptureDimensions.getWidth() by
        // CaptureDimensions.getHeight(). Otherwise it crops freely.
        Intent intent = presenter.isFullscreen() ?
                ImageCropperActivity.newIntentWithRatioAndVideo(this, CaptureDimensions.getWidth(),
                        CaptureDimensions.getHeight(), supportsVideo) :
                ImageCropperActivity.newIntentWithVideo(this, supportsVideo);
        startActivityForResult(intent, 99);
    }

    private void showPreview() {
        presenter.onPreview();
    }

    /**
     * The linking button is shown only when neither preview has filters. For example, if only view
     * 0 is filtered, previewTwoEdited is true and the button is hidden. The sound toggle and the
     * Next button are then set up for posting.
     */
    @Override
    public void onPostStarted() {
        ImageEditorView previewOne = cameraView.getViewAt(1);
        ImageEditorView previewTwo = cameraView.getViewAt(0);

        boolean previewOneEdited = previewOne != null && previewOne.hasFilters();
        boolean previewTwoEdited = previewTwo != null && previewTwo.hasFilters();
        boolean isImageLinkingEnabled = !(previewOneEdited || previewTwoEdited);

        linkingButton.setVisibility(isImageLinkingEnabled ? View.VISIBLE : View.GONE);
        onFilterPairReady(previewOne, previewTwo);

        nextButton.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.GONE);
    }

    /**
     * Hides every posting control and resets the sound toggle, reversing onPostStarted.
     */
    @Override
    public void onPostFinished() {
        soundToggle.reset();
        linkingButton.setVisibility(View.GONE);
        soundToggle.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);
    }

    /**
     * Besides storing the flag, updates the link icon and selected state. onCreate calls this to
     * redraw restored state.
     */
    @Override
    public void setImagesLinked(boolean linked) {
        linkedImages = linked;
        linkingButton.setImageResource(linkedImages ? R.drawable.ic_link : R.drawable.ic_unlink);
        linkingButton.setSelected(linked);
    }

    /**
     * The sound toggle appears only if at least one preview has filters. Both video previews are
     * muted, so audio starts off and is controlled only through the toggle.
     */
    @Override
    public void onFilterPairReady(ImageEditorView previewOne, ImageEditorView previewTwo) {
        boolean previewOneEdited = previewOne != null && previewOne.hasFilters();
        boolean previewTwoEdited = previewTwo != null && previewTwo.hasFilters();
        boolean hasEditedViews = previewOneEdited || previewTwoEdited;

        soundToggle.setVisibility(hasEditedViews ? View.VISIBLE : View.GONE);
        soundToggle.updateState(previewOneEdited, previewTwoEdited, presenter.isFullscreen());
        soundToggle.reset();

        if (previewOne instanceof FilteredVideoView) {
            ((FilteredVideoView) previewOne).setMuted(true);
        }
        if (previewTwo instanceof FilteredVideoView) {
            ((FilteredVideoView) previewTwo).setMuted(true);
        }
    }

    /**
     * Vibrates for 500 ms and shows a loading dialog until the frontcode lookup emits. takeUntil
     * ends the dialog observable on the first response and passes on an error from the lookup,
     * which is reported and shown as a snackbar. If the response has neither a user nor a group,
     * no dialog is shown.
     */
    @Override
    public void onFrontcodeRead(long id) {
        vibrator.vibrate(500);
        new LoadingDialog(this).showObservable()
                .takeUntil(frontbackService
                        .findFrontcode(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(response -> {
                            if (response.getUser() != null) {
                                showUser(response.getUser());
                            } else if (response.getGroup() != null) {
                                showGroup(response.getGroup());
                            }
                        }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dialog -> { }, e -> {
                    ThrowableReporter.reportNonFatal(e);
                    SnackbarUtils.makeSnackbarRes(R.color.white, nextButton, R.string.oops_something_went_wrong, -1).show();
                });
    }

    /**
     * The secondary line is hidden when the name comes back empty. The follow button receives the
     * user's id and current follow state. Opening the profile starts that user's feed.
     */
    private void showUser(CompactUser user) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_list_user, null);
        ImageRequest.fromUri(user.getSmall_avatar_url())
                .placeholder(R.drawable.ic_avatar_placeholder)
                .into(((SimpleDraweeView) view.findViewById(R.id.item_list_user_image)));

        ((TextView) view.findViewById(R.id.item_list_user_primary_text)).setText(user.getUsername());

        TextView secondaryTextView = ((TextView) view.findViewById(R.id.item_list_user_secondary_text));
        secondaryTextView.setText(user.getName());
        secondaryTextView.setVisibility(secondaryTextView.getText().length() > 0 ? View.VISIBLE : View.GONE);

        ((FollowUserButton) view.findViewById(R.id.item_list_user_follow_user)).setUser(user.getId(), user.is_following());

        new android.support.v7.app.AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(R.string.open_profile, (dialog, which) ->
                        FeedActivity.startUserFeed(this, Long.valueOf(user.getId()), user.getUsername()))
                .setNegativeButton(R.string.dismiss, null)
                .show();
    }

    /**
     * Shows the group's cover and name. The positive button opens the group's details screen by
     * id.
     */
    private void showGroup(Group group) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_list_group, null);
        ImageRequest.fromUri(group.getMedium_cover_photo_url())
                .placeholder(R.drawable.ic_group_placeholder)
                .into(((SimpleDraweeView) view.findViewById(R.id.iv_avatar)));

        ((TextView) view.findViewById(R.id.item_list_group_name)).setText(group.getName());

        new android.support.v7.app.AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(R.string.groups_action_details, (dialog, which) ->
                        startActivity(GroupDetailsActivity.createIntent(this, group.getId().longValue())))
                .setNegativeButton(R.string.dismiss, null)
                .show();
    }

    /**
     * The flag and icon follow the value the presenter returns, not the requested opposite, so
     * they always match what the presenter applied.
     */
    final void toggleImageLinking() {
        setImagesLinked(presenter.applyOriginalPictures(!linkedImages));
    }

    @Override
    protected void onStart() {
        // Records the start time for the app start trace before super.onStart.
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.capture.CaptureFrontbackActivity");

        super.onStart();
    }

}

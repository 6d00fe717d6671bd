/*
 * Camera screen that takes one picture, crops it to a square when an overlay URI was passed in,
 * saves it as a JPEG named by a random UUID and returns the file to its caller. onCreate injects
 * dependencies, binds the camera view and builds a CapturePresenter from the intent extras. It
 * then requests the camera permission: a denial finishes the activity and a grant starts the
 * presenter. The view calls back into resumeCapture or openGallery. resumeCapture runs the picture
 * through the mapper classes on an IO thread and ends in onImageSaved or onImageSaveFailed, and
 * each of those sets a result and finishes.
 */
package com.lormetia.frontback.reactions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.activities.ImageCropperActivity;
import com.lormetia.frontback.capture.presenter.CapturePresenter;
import com.lormetia.frontback.capture.presenter.DualCaptureListener;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.reactions.views.CameraSingleViewImpl;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.io.File;
import java.util.UUID;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CaptureImageActivity extends ToolbarActivity implements CameraSingleViewImpl.CameraActionListener {
    /**
     * Request code for the gallery pick. onActivityResult acts on it only when the result code is
     * RESULT_OK.
     */
    private static final int RESULT_MEDIA_PICK = 99;

    @Inject
    WindowManager windowManager;
    @Inject
    AudioManager audioManager;
    @Inject
    SharedPreferences preferences;
    @Inject
    ImageStore imageWriter;

    @BindView(R.id.cv_camera_view)
    CameraSingleViewImpl cameraSingleView;

    DualCaptureListener presenter;

    /**
     * Overlay URI from the launching intent. Besides being handed to the camera view, whether it
     * is non-null alone decides whether cropToSquare crops.
     */
    private Uri frontcodeOverlay;

    public static Intent newIntent(Context context) {
        return newIntent(context, null, false);
    }

    /**
     * onCreate reads both extras back under the same keys. The one-argument variant passes a null
     * overlay and false, so no crop happens and the back camera stays enabled.
     */
    public static Intent newIntent(Context context, Uri frontcodeOverlay, boolean forceFrontCamera) {
        Intent intent = new Intent(context, CaptureImageActivity.class);
        intent.putExtra("EXTRA_FORCE_FRONT_CAMERA", forceFrontCamera);
        intent.putExtra("EXTRA_FRONTCODE_OVERLAY", frontcodeOverlay);
        return intent;
    }

    @Override
    protected void onStart() {
        // Each lifecycle entry point records its time with Firebase Performance before calling the
        // superclass, as onCreate and onResume do too.
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.reactions.CaptureImageActivity");
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.reactions.CaptureImageActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reaction_camera);

        // Injection and binding must come before the presenter is built below, because it receives
        // the injected managers, the preferences and the bound cameraSingleView.
        Injector.getActivityComponent().inject(this);
        ButterKnife.bind(this);

        boolean forceFrontCamera = getIntent().getBooleanExtra("EXTRA_FORCE_FRONT_CAMERA", false);
        frontcodeOverlay = getIntent().getParcelableExtra("EXTRA_FRONTCODE_OVERLAY");

        presenter = new CapturePresenter(
                this,
                windowManager,
                audioManager,
                cameraSingleView,
                preferences,
                forceFrontCamera);
        cameraSingleView.setPresenter(presenter);
        // Forcing the front camera both reaches the presenter and disables the back camera in the
        // view.
        cameraSingleView.setBackCameraEnabled(!forceFrontCamera);
        cameraSingleView.setFrontcodeOverlay(frontcodeOverlay);
        cameraSingleView.setCallback(this);

        // doOnNext runs before the filter, so a false result finishes the activity and is then
        // dropped. Only a true result reaches PresenterStartAction, which starts the presenter.
        new com.tbruyelle.rxpermissions.RxPermissions(this).request(new String[]{"android.permission.CAMERA"})
                .doOnNext(PermissionFinishAction.create(this))
                .filter(PermissionPassthroughFunc.getInstance())
                .subscribe(PresenterStartAction.create(this));
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.reactions.CaptureImageActivity");
        super.onResume();
        // The camera is resumed and paused in step with the activity's foreground lifecycle.
        cameraSingleView.resumeCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraSingleView.pauseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Injector.clearActivityComponent();
        // The presenter reset runs after the activity component has been cleared.
        presenter.onDualViewReset();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK combined with RESULT_MEDIA_PICK is handled, and every other combination
        // does nothing. The picked URI goes to the presenter with a fixed second argument of 1.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case RESULT_MEDIA_PICK:
                        Uri photoUri = data.getData();
                        presenter.onMediaPicked(photoUri, 1);
                        break;
                }
                break;
        }
    }

    @Override
    public void resumeCapture() {
        // The UUID is used twice: as the RESULT_UUID extra on the result intent and as the saved
        // file name, for example "<uuid>.jpg".
        final String uuid = UUID.randomUUID().toString();
        final Intent result = new Intent();
        result.putExtra("RESULT_UUID", uuid);

        // The steps run in this order: the loading dialog's observable starts the chain, work
        // moves to the IO thread, the picture is read from the view, cropped and saved through
        // SaveBitmapFunc. first() keeps the first emission, and the callbacks then run on the main
        // thread. If nothing is emitted, first() signals an error, which lands in
        // OnSaveErrorAction.
        new LoadingDialog(this).showObservable()
                .observeOn(Schedulers.io())
                .map(CaptureBitmapMapper.create(this))
                .map(CaptureCropMapper.create(this))
                .flatMap(SaveBitmapFunc.create(this, uuid))
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OnFileReadyAction.create(this, result), OnSaveErrorAction.create(this, result));
    }

    /**
     * Static form used by the save step, and the instance overload below delegates to it. The file
     * name is the UUID plus ".jpg".
     */
    static Observable saveBitmap(CaptureImageActivity activity, String uuid, Bitmap bitmap) {
        return activity.imageWriter.saveAsJpegNamed(bitmap, uuid + ".jpg");
    }

    Observable saveBitmap(String uuid, Bitmap bitmap) {
        return saveBitmap(this, uuid, bitmap);
    }

    /**
     * Both instance methods only forward to the static handlers below.
     */
    void onFileReady(Intent result, File file) {
        onImageSaved(this, result, file);
    }

    void onSaveError(Intent result, Throwable error) {
        onImageSaveFailed(this, result, error);
    }

    /**
     * On success the caller receives RESULT_OK, the saved file's URI as the intent data, and the
     * RESULT_UUID extra.
     */
    static void onImageSaved(CaptureImageActivity activity, Intent result, File file) {
        result.setData(Uri.fromFile(file));
        activity.setResult(RESULT_OK, result);
        activity.finish();
    }

    /**
     * On failure the error is reported as non-fatal and the caller receives RESULT_CANCELED. The
     * intent still carries RESULT_UUID but has no data URI.
     */
    static void onImageSaveFailed(CaptureImageActivity activity, Intent result, Throwable error) {
        ThrowableReporter.reportNonFatal(error);
        activity.setResult(RESULT_CANCELED, result);
        activity.finish();
    }

    // With a frontcode overlay the picture is cropped to a centered square.
    Bitmap cropToSquare(Bitmap picture) {
        if (frontcodeOverlay != null) {
            try {
                // The x offset centres a height-by-height square horizontally. A 1920x1080 picture
                // gives x = (1920 - 1080) / 2 = 420, keeping columns 420 to 1499. A
                // taller-than-wide picture makes x negative, createBitmap throws, and the catch
                // returns the original picture.
                Bitmap cropped = Bitmap.createBitmap(
                        picture,
                        (picture.getWidth() - picture.getHeight()) / 2,
                        0,
                        picture.getHeight(),
                        picture.getHeight()
                );
                // The source is recycled only after the crop has succeeded, so the full-size
                // bitmap is released only when a cropped copy replaces it.
                picture.recycle();
                picture = cropped;
            } catch (Throwable error) {
                // Any throwable, including running out of memory while allocating the crop, is
                // reported, and the uncropped picture is returned.
                System.gc();
                ThrowableReporter.reportNonFatal(error);
            }
        }
        return picture;
    }

    @Override
    public void openGallery() {
        // The picked image comes back through onActivityResult under RESULT_MEDIA_PICK.
        startActivityForResult(ImageCropperActivity.newIntent(this), RESULT_MEDIA_PICK);
    }
}

/*
 * Drives the avatar-editing screen: it shows a source picker, launches capture or crop screens
 * with the cached current avatar, and turns the picked image into a new composite avatar that is
 * uploaded and handed to the subclass. Disk and network steps run on the io scheduler and UI steps
 * on the main thread, and each chain is bound to a fragment lifecycle event. The helper Func and
 * Action classes in this package call back into the presenter's package-private fields and
 * methods, so fragment, fileStorage and uploadService must stay set. The three screens started for
 * a result all use request code 99, which onPickResult expects back.
 */
package com.lormetia.frontback.common.activities.avatar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.ImageCache;
import com.lormetia.frontback.common.fragments.AvatarFragment;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.common.views.SnackbarUtils;
import com.lormetia.frontback.services.postjob.S3Uploader;
import com.lormetia.frontback.settings.avatar.AvatarSourceDialog;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class AvatarPresenter<T> implements AvatarSourceDialog.AvatarSourceListener {

    /**
     * Shared by composeAvatar and cropCircle. Each sets a transfer mode on it and resets it to
     * null after drawing, so the other starts from normal blending. The flags smooth scaled
     * bitmaps and circle edges.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
    final ImageStore fileStorage;
    final S3Uploader uploadService;

    AvatarFragment fragment;
    private final CurrentUserManager sessionManager;

    public AvatarPresenter(AvatarFragment avatarFragment, CurrentUserManager sessionManager, S3Uploader uploadService, ImageStore fileStorage) {
        this.fragment = avatarFragment;
        // A null fragment fails at once with ClassCastException.
        if (avatarFragment == null) {
            throw new ClassCastException("activity must implement SetAvatarPictureDialog.Listener and link back to this presenter");
        }
        this.sessionManager = sessionManager;

        this.uploadService = uploadService;
        this.fileStorage = fileStorage;
    }

    /**
     * Decodes the image uri returned by the capture or crop screen and starts the
     * composite-and-upload chain. Returns false only when decoding or starting the chain throws.
     * Any other request code and a cancelled result return true, and so do later asynchronous
     * failures, which reach ShowErrorAction instead.
     */
    public boolean onPickResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            try {
                Uri resultUri = data.getData();
                Bitmap bitmapImage = MediaStore.Images.Media.getBitmap(fragment.getContext().getContentResolver(), resultUri);
                processAvatar(bitmapImage);
            } catch (Exception e) {
                ThrowableReporter.reportNonFatal(e);
                showError(e);
                return false;
            }
        }
        return true;
    }

    /**
     * Loads the image at src, writes it to share.jpg in the image cache and opens a share chooser.
     * The save step comes after observeOn, so it runs on the main thread. The chain stops on
     * fragment DESTROY, and failures go to showError.
     */
    public void shareCode(String src) {
        final Context context = fragment.getContext();
        ImageCache.loadBitmap("Frontcode", src)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.<Bitmap>bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
                .flatMap(ShareBitmapFunc.create(this, context))
                .subscribe(ShareImageAction.create(this, context), ErrorLogAction.create(this));
    }

    /**
     * The three AvatarSourceListener methods that follow implement the picker's listener
     * interface.
     */
    public void showSettings() {
        new AvatarSourceDialog().show(fragment.getFragmentManager(), null);
    }

    /**
     * Downloads the bitmap at src and saves it as code_tmp.jpg. StartCropAction then opens the
     * cropper with the cached avatar as the first uri and that file as the second.
     */
    @Override
    public void onAvatarUrlSelected(String src) {
        uploadAndSubscribe(ImageCache.loadBitmap("Frontcode",src)
                .flatMap(SaveCodeTempFunc.create(this)),
                StartCropAction.create(this));
    }

    @Override
    public void onLibrarySelected() {
        // A single null item, so the pair's second file is null and StartCropNoFileAction opens
        // the cropper with only the cached avatar.
        uploadAndSubscribe(Observable.just(null), StartCropNoFileAction.create(this));
    }

    @Override
    public void onCameraSelected() {
        // A refused CAMERA permission is dropped by the filter, so no pair is built and no capture
        // starts. A granted one becomes one null item that zips with the cached avatar.
        uploadAndSubscribe(new com.tbruyelle.rxpermissions.RxPermissions(fragment.getActivity())
                        .request(new String[]{Manifest.permission.CAMERA})
                        .compose(fragment.<Boolean>bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
                        .filter(PermissionGrantedFunc.getInstance())
                        .flatMap(ToEmptyObservableFunc.getInstance()),
                StartCaptureAction.create(this));
    }


    /**
     * Shows the loading dialog and fetches the current avatar uncropped. It composites the new
     * image into it, saves the result as a uniquely named PNG and uploads that under frontcodes.
     * The subclass uploadFile then gets the file and URL, and take(1) keeps only its first result
     * for displayAvatar. The chain is dropped when the fragment view is destroyed.
     */
    private void processAvatar(final Bitmap newAvatar) {
        new LoadingDialog(fragment.getContext())
                .showObservable()
                .compose(fragment.<LoadingDialog>bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY_VIEW))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap(LoadAvatarFunc.create(this))
                .map(CompositeAvatarFunc.create(this, newAvatar))
                .flatMap(SaveTempPngFunc.create(this))
                .subscribeOn(Schedulers.io())
                .flatMap(UploadFileFunc.create(this))
                .flatMap(UploadPairFunc.create(this))
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShowAvatarAction.create(this), ShowErrorAction.create(this));
    }

    /**
     * Builds a bitmap the size of currentAvatar. A black disc of radius width/2 masks the new
     * image, because SRC_IN keeps it only inside the disc, and then currentAvatar is drawn over it
     * with normal blending. The new image is scaled to currentAvatar's width and keeps its aspect
     * ratio. For example, a 1000x1500 input over a 512-wide avatar gives a scale of 0.512 and a
     * 512x768 target, cut off at the canvas edge. Both inputs are recycled, so callers must not
     * reuse them.
     */
    Bitmap composeAvatar(Bitmap inputAvatar, Bitmap currentAvatar) {
        try {
            final Bitmap adaptedCurrentAvatar = Bitmap.createBitmap(currentAvatar.getWidth(), currentAvatar.getHeight(), currentAvatar.getConfig());
            final Canvas adaptedCanvas = new Canvas(adaptedCurrentAvatar);

            // scale of the new picture to the width of the current avatar
            final float newMatchAll = (1.0f * currentAvatar.getWidth()) / inputAvatar.getWidth();

            paint.setColor(Color.BLACK);
            final int avatarCenter = currentAvatar.getWidth() / 2;
            adaptedCanvas.drawCircle(avatarCenter, avatarCenter, avatarCenter, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            adaptedCanvas.drawBitmap(inputAvatar,
                    new Rect(0, 0, inputAvatar.getWidth(), inputAvatar.getHeight()),
                    new Rect(0,
                            0,
                            currentAvatar.getWidth(),
                            Math.round(newMatchAll * inputAvatar.getHeight())),
                    paint);
            paint.setXfermode(null);
            adaptedCanvas.drawBitmap(currentAvatar, 0, 0, paint);
            inputAvatar.recycle();
            currentAvatar.recycle();

            return adaptedCurrentAvatar;
        } catch (Throwable t) {
            // Any throwable, an OutOfMemoryError included, triggers a collection request. It is
            // then rethrown through Exceptions.propagate, which wraps checked exceptions in a
            // RuntimeException so the Rx chain gets it as an error.
            System.gc();
            throw Exceptions.propagate(t);
        }
    }

    /**
     * Shows the loading dialog, resolves the cached circle avatar file on io and keeps the first
     * one. It zips that with filtersSource into Pair(avatarFile, sourceFile) and runs onNext on
     * the main thread. Zip emits only when both sides emit, so a filtersSource that emits nothing
     * launches nothing.
     */
    private void uploadAndSubscribe(Observable<File> filtersSource, Action1<android.support.v4.util.Pair<File, File>> onNext) {
        new LoadingDialog(fragment.getContext()).showObservable()
                .compose(fragment.<LoadingDialog>bindToLifecycle())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap(ResolveCacheFunc.create(this))
                .take(1)
                .zipWith(filtersSource, FilePairFunc.getInstance())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, ReportErrorAction.create(this));
    }

    /**
     * UploadPairFunc calls this with the saved composite PNG and the URL returned by the uploader.
     * Its first emission goes to displayAvatar on the main thread.
     */
    protected abstract Observable<T> uploadFile(File file, String url);

    protected abstract void displayAvatar(T updated);

    /**
     * Builds the URL fetchAvatar loads from, using the frontback_api string and the session auth
     * token.
     */
    protected abstract String getApiUrl(String apiBaseUrl, String authToken);

    /**
     * Passed to CaptureImageActivity when the camera option is chosen.
     */
    protected abstract boolean isFrontCamera();

    /**
     * Name of the fileStorage PNG that holds the circle-cropped current avatar. ResolveCacheFunc
     * reuses that file when it is non-empty, and SaveBitmapFunc writes it otherwise.
     */
    protected abstract String getAvatarFileName();

    /**
     * With fresh true the loaded avatar is circle-cropped for the cached copy. With false it is
     * returned as loaded, for compositing.
     */
    Observable<Bitmap> fetchAvatar(boolean fresh) {
        Observable<Bitmap> avatarSource = ImageCache.loadBitmap("Frontcode", getApiUrl(fragment.getString(R.string.frontback_api), sessionManager.getAuthToken()));
        if (fresh) {
            return avatarSource.map(CircleCropFunc.create(this));
        } else {
            return avatarSource;
        }
    }

    public void downloadToFile(File dest, String src) {
        ImageCache.insertLocalFile(Uri.parse(src), dest.getAbsolutePath());
    }

    /**
     * Returns a new width-by-width bitmap, so a taller original loses its bottom rows. For
     * example, a 400x600 input gives a 400x400 result with the disc centred at (200,200).
     */
    Bitmap cropCircle(Bitmap original) {
        try {
            final Bitmap circle = Bitmap.createBitmap(original.getWidth(), original.getWidth(), original.getConfig());
            final Canvas circleCanvas = new Canvas(circle);
            circleCanvas.drawColor(Color.BLACK);
            final int avatarCenter = original.getWidth() / 2;
            // Fills black and clears a transparent disc, then draws the original behind it so it
            // shows only inside the disc. The original is recycled.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            circleCanvas.drawCircle(avatarCenter, avatarCenter, avatarCenter, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            circleCanvas.drawBitmap(original, 0, 0, paint);
            paint.setXfermode(null);
            original.recycle();
            return circle;
        } catch (Throwable t) {
            System.gc();
            throw Exceptions.propagate(t);
        }
    }

    /**
     * Reports the throwable and shows a short snackbar with the generic error text, but only while
     * the fragment still has a view.
     */
    void showError(Throwable e) {
        ThrowableReporter.reportNonFatal(e);
        final View view = fragment.getView();
        if (view != null) {
            SnackbarUtils.makeSnackbarRes(R.color.white, view, R.string.oops_something_went_wrong, Snackbar.LENGTH_SHORT).show();
        }
    }
}

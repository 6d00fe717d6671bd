/*
 * Builds shareable image files for posts as RxJava chains. A bitmap is loaded off the main thread,
 * then watermarked on the main thread by drawing a WatermarkedView onto a screen-sized bitmap. It
 * is then saved as a JPEG into the public Frontback folder, tagged with EXIF data and registered
 * in the gallery on the io scheduler, and the File is delivered on the main thread. The small Func
 * and Action classes in this package each wrap one method of this class for those chains. Other
 * methods save bitmaps as JPEG, PNG or WebP into the cache, public or app folders.
 */
package com.lormetia.frontback.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.lormetia.frontback.common.DateUtils;
import com.lormetia.frontback.common.ImageCache;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.social.sharing.views.WatermarkedView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import logging.app.AppLog;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

public class ImageStoreImpl implements ImageStore {

    private final Context context;
    private DisplayMetrics displayMetrics;
    private ShareSettings watermarkSettings;

    public ImageStoreImpl(Context context, DisplayMetrics displayMetrics, ShareSettings watermarkSettings) {
        this.context = context;
        this.displayMetrics = displayMetrics;
        this.watermarkSettings = watermarkSettings;
    }

    // Share pipeline

    @Override
    public Observable<File> createShareImage(Post post) {
        // Scheduler order matters: the load runs on io, and the watermark switches to the main
        // thread because it renders a view. Saving, EXIF and gallery work move back to io before
        // results return to the main thread. If the loader emits a newer bitmap, switchMap drops
        // the inner work for the older one.
        return ImageCache.loadBitmap(context, post.getUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap(WatermarkFunc.of(this, post))
                .observeOn(Schedulers.io())
                .switchMap(SavePairBitmapFunc.of(this))
                .switchMap(WriteExifFunc.of(this, post))
                .doOnNext(AddPostImageToGalleryAction.of(this))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<File> createJobShareImage(PostJob job) {
        // decodeBitmap is deferred, so the file is decoded on whichever thread subscribes to this
        // chain. Later steps alternate between the main thread and io as in createShareImage.
        return decodeBitmap(job.getFilePath())
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap(PostJobBitmapFunc.create(this, job))
                .observeOn(Schedulers.io())
                .switchMap(PairUnpackFunc.create(this))
                .switchMap(PostJobFileFunc.create(this, job))
                .doOnNext(AddJobImageToGalleryAction.of(this))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Pair<Bitmap, Bitmap>> applyWatermark(Post post, Bitmap original) {
        try {
            // The output is always the display size in ARGB_8888, 4 bytes per pixel, whatever the
            // original's size; a 1080x1920 screen needs 1080*1920*4 = 8,294,400 bytes, about 8.3
            // MB.
            final Bitmap result = Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
            WatermarkedView watermarkedView = new WatermarkedView(context, watermarkSettings.getWatermarkDisabled(), watermarkSettings.getTextsDisabled());
            watermarkedView.render(post, original);
            watermarkedView.draw(new Canvas(result));
            // All rendering happens when applyWatermark is called, not on subscription, so inside
            // switchMap it runs on the scheduler set by the preceding observeOn.
            return Observable.just(new Pair<>(original, result));
        } catch (OutOfMemoryError outOfMemoryError) {
            // Out of memory is reported and a GC is requested; the error is then emitted rather
            // than thrown, so subscribers see it through onError.
            ThrowableReporter.reportNonFatal(outOfMemoryError);
            System.gc();
            return Observable.error(outOfMemoryError);
        }
    }

    @Override
    public Observable<File> applyJobWatermark(PostJob job, Bitmap original) {
        // The watermark is drawn on the calling thread. Saving the second bitmap, EXIF from the
        // job's post and gallery registration then run on io, and the File is delivered on the
        // main thread.
        return applyWatermark(job.getPost(), original).observeOn(Schedulers.io())
                .switchMap(SaveJobPairBitmapFunc.of(this))
                .switchMap(WriteJobExifFunc.of(this, job))
                .doOnNext(AddJobBitmapToGalleryAction.of(this))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Bitmap> decodeBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inMutable returns a bitmap that later steps may change or draw on.
        options.inMutable = true;

        // defer postpones building the decode observable until subscription, so nothing is read
        // from disk when decodeBitmap is merely called.
        return Observable.defer(BitmapDecodeFunc.create(filePath, options));
    }

    // Retries the decode once after a GC when memory runs out
    static Observable<Bitmap> decodeFile(String filePath, BitmapFactory.Options options) {
        // BitmapFactory returns null for a file it cannot decode, and that null is emitted as is.
        // A second OutOfMemoryError is not caught.
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError outOfMemoryError) {
            System.gc();
            bitmap = BitmapFactory.decodeFile(filePath, options);
        }
        return Observable.just(bitmap);
    }

    @Override
    public Observable<File> saveAsWebp(Bitmap bitmap) {
        // Named after the current time in milliseconds; getNewImageFile appends -1, -2 and so on
        // when that name is taken.
        File file = getNewImageFile(System.currentTimeMillis() + ".webp");

        FileOutputStream fos = null;
        Observable<File> result;
        try {
            fos = new FileOutputStream(file);
            // WebP at quality 100. An IOException from opening, writing or flushing becomes an
            // error Observable rather than a throw, while a failed close is only logged.
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, fos);
            fos.flush();

            result = Observable.just(file);
        } catch (IOException e) {
            result = Observable.error(e);
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    AppLog.error("IOException in FileSaverImpl ", e);
                }
            }
        }

        return result;
    }

    // Utilities

    @Override
    public Observable<Bitmap> scaleToHeightOf(Bitmap refBitmap, Bitmap bitmap) {
        // Only shrinks. A bitmap taller than the reference is scaled on both axes by
        // refHeight/height, keeping its aspect ratio: 1000x2000 against a 1500-high reference
        // gives ratio 0.75 and 750x1500. A shorter or equal bitmap is returned unchanged. Scaling
        // is unfiltered.
        if (bitmap.getHeight() > refBitmap.getHeight()) {
            final float widthRatio = (float) refBitmap.getHeight() / bitmap.getHeight();
            final int newWith = Math.round(bitmap.getWidth() * widthRatio);
            final int newHeight = Math.round(bitmap.getHeight() * widthRatio);
            bitmap = Bitmap.createScaledBitmap(bitmap, newWith, newHeight, false);
        }
        return Observable.just(bitmap);
    }

    @Override
    public Observable<File> saveAsJpeg(Bitmap bitmap, File file) {
        // JPEG at quality 95 into the given file, which FileOutputStream truncates if it already
        // exists.
        return saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 95);
    }

    @Override
    public Observable<File> saveAsJpegNamed(Bitmap bitmap, String filename) {
        return saveAsJpeg(bitmap, getNewImageFile(filename));
    }

    @Override
    public Observable<File> saveAsPngNamed(Bitmap bitmap, String filename) {
        // PNG is lossless, so Bitmap.compress ignores the quality of 95 here.
        return saveBitmap(bitmap, getNewImageFile(filename), Bitmap.CompressFormat.PNG, 95);
    }

    /**
     * Unlike saveAsWebp, a FileNotFoundException is thrown as a runtime exception by
     * Exceptions.propagate instead of being returned as an error Observable. The stream is closed
     * whenever it was opened, and a close failure is only logged.
     */
    private Observable<File> saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        FileOutputStream fos = null;
        Observable<File> result;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(format, quality, fos);

            result = Observable.just(file);
        } catch (FileNotFoundException ex) {
            throw Exceptions.propagate(ex);
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    AppLog.error("IOException in FileSaverImpl ", e);
                }
            }
        }

        return result;
    }

    @Override
    public Observable<File> saveToPublicDirectory(final Bitmap bitmapImage) {
        // The public storage root plus Frontback. The mkdirs result is ignored, so a folder that
        // cannot be made shows up later as the FileNotFoundException from saveBitmap. The name is
        // the current time in milliseconds with .jpeg, without getNewImageFile's uniqueness check.
        final String directoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Frontback/";
        final File mediaStorageDir = new File(directoryPath);
        mediaStorageDir.mkdirs();
        File file = new File(mediaStorageDir, System.currentTimeMillis() + ".jpeg");
        return saveAsJpeg(bitmapImage, file);
    }

    @Override
    public Observable<String> saveToAppDirectory(Bitmap bitmap, String timestamp) {
        // The app-private files folder, named by the caller's timestamp, so saving the same
        // timestamp twice overwrites the earlier file. The saved File is mapped to its absolute
        // path string.
        String filepath = context.getFilesDir().getAbsolutePath() + "/" + timestamp + ".jpg";
        File file = new File(filepath);
        return saveAsJpeg(bitmap, file).map(AbsolutePathFunc.getInstance());
    }

    @Override
    public Observable<File> writeExifTags(File file, Post post) {
        try {
            // Both DateTime tags get the post's creation time in ISO form. GPS is written only
            // when latitude and longitude are both present, and ImageUniqueID holds the value from
            // URLOpenHelper.getShareUrl. saveAttributes rewrites the file in place.
            String dateString = DateUtils.formatIso(post.getCreatedAtDate());
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute("Artist", post.getUsername());
            exif.setAttribute("DateTimeOriginal", dateString);
            exif.setAttribute("DateTime", dateString);
            if (post.getLatitude() != null && post.getLongitude() != null) {
                exif.setLatLong(post.getLatitude(), post.getLongitude());
            }
            exif.setAttribute("ImageUniqueID", URLOpenHelper.getShareUrl(context, post));
            exif.saveAttributes();
            return Observable.just(file);
        } catch (IOException e) {
            return Observable.error(e);
        }
    }

    @Override
    public File getNewImageFile(String filename) {
        // The external cache folder, or the internal cache when external storage is unavailable;
        // the system may clear either.
        File imageCacheDir = getImageCacheDir();
        return uniqueFile(imageCacheDir, filename);
    }

    private File getImageCacheDir() {
        return FileUtils.getExternalCacheDirOrFallback(context);
    }

    private File uniqueFile(File dir, String filename) {
        // Appends -n after the full name until it is free: with a.webp and a.webp-1 present, the
        // result is a.webp-2.
        File file = new File(dir, filename);
        int i = 1;
        while (file.exists()) {
            file = new File(dir, filename + "-" + i);
            i++;
        }
        return file;
    }

    @Override
    public void addToGallery(File file) {
        // Registers the file in MediaStore by its path so it appears in the gallery; from Android 10
        // MediaStore takes no paths, so a copy goes to its pictures instead.
        boolean scoped = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
        ContentValues image = new ContentValues();
        if (!scoped) {
            image.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        } else {
            image.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
            image.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Frontback");
        }
        image.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, as MediaStore defines them, so
        // the same clock is divided by 1000 for only one of them.
        image.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        image.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());

        // Before Q the insert only records the existing file's path. From Q it creates an empty
        // entry, and the file's bytes are then copied into it through the content resolver; an
        // IOException there escapes as a runtime exception.
        android.net.Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        if (scoped) {
            try (java.io.OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                java.nio.file.Files.copy(file.toPath(), out);
            } catch (IOException e) {
                throw Exceptions.propagate(e);
            }
        }
    }
}

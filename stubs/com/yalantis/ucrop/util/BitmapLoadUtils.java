// Stand-in for uCrop's BitmapLoadUtils: decodes an image Uri down to about the requested size, applying its EXIF rotation, on a worker thread; the callback runs on the main thread.
package com.yalantis.ucrop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.media.ExifInterface;

import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoadUtils {
    private BitmapLoadUtils() {}

    public static void decodeBitmapInBackground(final Context context, final Uri uri, final Uri outputUri,
                                                final int requiredWidth, final int requiredHeight,
                                                final BitmapLoadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    final ExifInfo exif = readExif(context, uri);
                    final Bitmap bitmap = decode(context, uri, requiredWidth, requiredHeight, exif.getExifDegrees());
                    main.post(new Runnable() {
                        @Override public void run() {
                            callback.onBitmapLoaded(bitmap, exif, uri.getPath(), outputUri == null ? null : outputUri.getPath());
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override public void run() { callback.onFailure(e); }
                    });
                }
            }
        }, "BitmapLoadUtils").start();
    }

    /** file:// Uris are read directly, others through the ContentResolver. */
    public static InputStream open(Context context, Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return new java.io.FileInputStream(uri.getPath());
        return context.getContentResolver().openInputStream(uri);
    }

    public static ExifInfo readExif(Context context, Uri uri) {
        try (InputStream in = open(context, uri)) {
            if (in == null) return new ExifInfo(ExifInterface.ORIENTATION_NORMAL, 0, 1);
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            return new ExifInfo(orientation, degrees, 1);
        } catch (IOException | RuntimeException e) {
            return new ExifInfo(ExifInterface.ORIENTATION_NORMAL, 0, 1);
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) return sample;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) sample *= 2;
        return sample;
    }

    public static Bitmap decode(Context context, Uri uri, int reqWidth, int reqHeight, int rotationDegrees) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(context, uri)) {
            if (in == null) throw new IOException("cannot open " + uri);
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = calculateInSampleSize(bounds, reqWidth, reqHeight);
        Bitmap bitmap;
        try (InputStream in = open(context, uri)) {
            bitmap = in == null ? null : BitmapFactory.decodeStream(in, null, opts);
        }
        if (bitmap == null) throw new IOException("cannot decode " + uri);
        if (rotationDegrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(rotationDegrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return bitmap;
    }
}

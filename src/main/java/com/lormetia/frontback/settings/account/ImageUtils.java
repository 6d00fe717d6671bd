/*
 * Loads photos downscaled and turned upright, and copies streams to files. loadOrientedBitmap
 * first decodes the file at a power-of-two sample size that brings both sides below 512 pixels. It
 * then reads the EXIF orientation and, for 90 or 270 degree rotations only, redraws the image
 * rotated into a new bitmap.
 */
package com.lormetia.frontback.settings.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

    private static Bitmap decodeSampledBitmap(String filepath) {
        // This pass only reads the image bounds, so no pixel memory is allocated for the full-size
        // picture.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);

        int scaleFactor = calculateSampleSize(options.outWidth, options.outHeight);

        // Fresh options turn inJustDecodeBounds off, so the second pass decodes pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = scaleFactor;
        return BitmapFactory.decodeFile(filepath, options);
    }

    /**
     * Doubles the sample size until both halved sides are below 512. For example, 2000x1500
     * becomes 1000x750 (scale 2), then 500x375 (scale 4), so 4 is returned. A side of exactly 512
     * still halves once, and unknown or negative sizes give 1.
     */
    private static int calculateSampleSize(int width, int height) {
        int scale = 1;

        int IMAGE_MAX_SIZE = 512;
        while (width >= IMAGE_MAX_SIZE || height >= IMAGE_MAX_SIZE) {
            width = width / 2;
            height = height / 2;
            scale = scale * 2;
        }
        return scale;
    }

    public static Bitmap loadOrientedBitmap(String photoPath) {

        Bitmap bitmap = decodeSampledBitmap(photoPath);
        try {
            ExifInterface exif = new ExifInterface(photoPath);
            String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            // Without an orientation tag, the sampled bitmap is returned as decoded.
            if (orientation == null) {
                return bitmap;
            }

            Matrix matrix = new Matrix();
            // Mapping through the still-identity matrix leaves the rect at the bitmap's bounds.
            RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(rectF);

            switch (Integer.parseInt(orientation)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.setRotate(90, rectF.width() / 2, rectF.height() / 2);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.setRotate(270, rectF.width() / 2, rectF.height() / 2);
                    break;

                // Any other orientation, including 180 degrees and the mirrored ones, keeps the
                // bitmap unrotated.
                default:
                    return bitmap;
            }
            // Take a 400x300 bitmap turned 90 degrees about (200,150). The mapped bounds are left
            // 50, top -50, width 300 and height 400, so translating by (-50, 50) moves the result
            // to the origin.
            matrix.mapRect(rectF);
            matrix.postTranslate(-rectF.left, -rectF.top);

            // Adding 0.5 before truncating rounds the float bounds to the nearest whole pixel.
            Bitmap oriented = Bitmap.createBitmap(
                    (int) (rectF.width() + 0.5),
                    (int) (rectF.height() + 0.5),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(oriented);
            canvas.drawBitmap(bitmap, matrix, new Paint());
            // The source bitmap is released here and must not be used afterwards.
            bitmap.recycle();

            Timber.e("Orientation: " + orientation);
            return oriented;

        } catch (IOException e) {
            Timber.e("Unable to get orientation from selected image");
        }
        return bitmap;
    }

    /**
     * Copies in 1 KB chunks until read returns no bytes. It then closes the output and, even if
     * that close fails, the input. Any exception is printed and not passed on to the caller.
     */
    public static void copyStream(InputStream in, File dst) {
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                try {
                    out.close();
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Static bitmap helpers for splitting a frame into halves, stacking two bitmaps vertically, laying
 * one bitmap scaled over another, and cropping, rotating and scaling a source into a frame whose
 * width comes from PreviewSizeChooser.getPreviewWidth and whose height is 1334 or half of that
 * (667). Every method that allocates a new full bitmap tries once, and on OutOfMemoryError runs
 * System.gc() and tries exactly once more, so a second failure propagates to the caller. Methods
 * that return a new bitmap leave their inputs untouched, except that cropAndScale resets and fills
 * the caller's Matrix.
 */
package com.lormetia.frontback.capture.hierarchy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.util.Pair;

import com.lormetia.frontback.common.utils.ThrowableReporter;

public class BitmapUtils {

    /**
     * Rejoins a pair such as one produced by splitInHalves, with first drawn above second.
     */
    public static Bitmap mergeHalves(final Pair<Bitmap, Bitmap> holder) {
        return stackVertically(holder.first, holder.second);
    }

    /**
     * The result takes its width from top only and its height from the sum of both heights; bottom
     * starts at the row just below top.
     */
    private static Bitmap stackVertically(Bitmap top, Bitmap bottom) {
        int totalWidth = top.getWidth();
        int totalHeight = top.getHeight() + bottom.getHeight();

        Rect topDest = new Rect(0, 0, totalWidth, top.getHeight());
        Rect bottomDest = new Rect(0, top.getHeight(), totalWidth, totalHeight);

        Bitmap result;
        try {
            result = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            System.gc();
            ThrowableReporter.reportNonFatal(e);
            result = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(top, topDest.left, topDest.top, paint);
        canvas.drawBitmap(bottom, bottomDest.left, bottomDest.top, paint);
        return result;
    }

    /**
     * Both halves are getHeight() / 2 rows tall, so for an odd height the last source row is in
     * neither half; e.g. height 1001 gives two 500-row halves covering rows 0 to 999.
     */
    public static Pair<Bitmap, Bitmap> splitInHalves(Bitmap source) {

        Bitmap top = Bitmap.createBitmap(
                source,
                0,
                0,
                source.getWidth(),
                source.getHeight() / 2
        );

        Bitmap bottom = Bitmap.createBitmap(
                source,
                0,
                source.getHeight() / 2,
                source.getWidth(),
                source.getHeight() / 2
        );

        return new Pair<>(top, bottom);
    }

    /**
     * If either bitmap is null the other is returned as is, so the result may be an input rather
     * than a new bitmap.
     */
    public static Bitmap overlayScaled(Bitmap sourceImg, Bitmap overlayImg) {
        if (sourceImg == null) return overlayImg;
        if (overlayImg == null) return sourceImg;

        Bitmap resImg;
        try {
            // A mutable copy is needed because the Canvas draws into resImg, while sourceImg
            // itself stays unchanged.
            resImg = sourceImg.copy(sourceImg.getConfig(), true);
        } catch (OutOfMemoryError ignored) {
            System.gc();
            resImg = sourceImg.copy(sourceImg.getConfig(), true);
        }

        Canvas canvas = new Canvas(resImg);
        Matrix matrix = new Matrix();
        // Scales the overlay independently per axis so it covers the whole source; e.g. source
        // 1000x500 with overlay 500x500 gives scale 2 by 1.
        matrix.postScale(((sourceImg.getWidth() * 1F) / overlayImg.getWidth()),
                         ((sourceImg.getHeight() * 1F) / overlayImg.getHeight()));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(overlayImg, matrix, paint);
        return resImg;
    }

    // Crops the source to the preview proportions and scales it into a full-height or half-height frame,
    // rotating it first when its dimensions are swapped.
    public static Bitmap cropAndScale(
            Bitmap source,
            boolean tall,
            Matrix matrix,
            int rotation,
            Paint paint,
            boolean firstTopBottomElement
    ) {
        int targetWidth = PreviewSizeChooser.getPreviewWidth();
        int targetHeight = tall ? 1334 : 667;
        // Height of the source region that keeps the target's proportions at the source width;
        // e.g. source 1080x1920, target width 750, tall: 1080 / 750 * 1334 = 1920.96, truncated to
        // 1920.
        int srcHeight = (int) (( firstTopBottomElement ? source.getHeight() : source.getWidth()) * 1D / targetWidth * targetHeight);
        int offsetY = ((firstTopBottomElement ? source.getWidth() :source.getHeight()) - srcHeight);
        // A negative offset means the source is shorter than the wanted region, so the region
        // shrinks to the full height from row 0; otherwise the crop is centred, e.g. half height
        // 667 gives srcHeight 960 and offset (1920 - 960) / 2 = 480.
        if (offsetY < 0) {
            srcHeight = srcHeight + offsetY;
            offsetY = 0;
        } else {
            offsetY = offsetY / 2;
        }
        // In the rotated case width and height are swapped, so the source height becomes the
        // horizontal extent.
        float scaleX = 1F * targetWidth / (firstTopBottomElement ? source.getHeight() : source.getWidth());
        float scaleY = 1F * targetHeight / srcHeight;

        matrix.reset();
        if (firstTopBottomElement) {
            // For a quarter-turn rotation about the centre, the rotated bounds sit shifted by half
            // of (width - height) on each axis; these translations bring them back to the origin
            // and apply the vertical crop offset.
            float offsetX = -(source.getWidth() - source.getHeight()) / 2F;
            float offsetYY = -offsetY +  (source.getWidth() - source.getHeight()) / 2F;
            matrix.postRotate(rotation, source.getWidth() / 2, source.getHeight() / 2);
            matrix.postTranslate(offsetX, offsetYY);
        } else {
            matrix.postTranslate(0, -offsetY);
        }
        // Scaling last applies it to the already rotated and cropped coordinates, mapping the crop
        // region onto the whole target.
        matrix.postScale(scaleX, scaleY);

        Bitmap target;
        try {
            target = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            ThrowableReporter.reportNonFatal(e);
            System.gc();
            target = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(source, matrix, paint);
        return target;
    }

    // Draws the top image over the upper half and the bottom image over the lower half of a full-height frame.
    public static Bitmap composeTopBottom(Bitmap top, Bitmap bottom) {
        // The frame is 1334 tall and bottom starts at 667, half of that; each input is drawn at
        // its own size, so anything beyond its half is overdrawn or clipped.
        int targetWidth = PreviewSizeChooser.getPreviewWidth();
        int targetHeight = 1334;
        Bitmap target;
        try {
            target = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            System.gc();
            ThrowableReporter.reportNonFatal(e);
            target = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(top, 0, 0, paint);
        canvas.drawBitmap(bottom, 0, 667, paint);
        return target;
    }
}

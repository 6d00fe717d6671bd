/*
 * Chooses a camera preview size close to the device screen and a picture size with a matching
 * aspect ratio, and derives the preview width used for rendered frames. chooseSizes calls
 * findClosestSize for the preview, then findPictureSize for a picture whose height is at least
 * 1334; if the two ratios differ, it repeats once more with the picture's ratio as the target.
 * Both helpers sort the caller's lists in place.
 */
package com.lormetia.frontback.capture.hierarchy;

import android.support.v4.util.Pair;
import android.util.DisplayMetrics;

import com.crashlytics.android.Crashlytics;
import com.lormetia.frontback.common.ScreenUtils;

import java.util.Collections;
import java.util.List;

import app.logging.AppLog;

public class PreviewSizeChooser {

    public PreviewSizeChooser() {}

    public static Pair<ImageSize, ImageSize> chooseSizes(ImageSize deviceSize, List<ImageSize> previews, List<ImageSize> pictures) {
        logSizes(deviceSize, previews, pictures);
        float targetRatio = deviceSize.getRatio();
        ImageSize actualPreviewSize;
        ImageSize actualPictureSize;
        int tries = 0;
        // The loop runs at most twice because tries is checked with <= 1 after being incremented.
        do {
            actualPreviewSize = findClosestSize(deviceSize, previews, targetRatio);
            if (actualPreviewSize == null || actualPreviewSize.isEmpty()) {
                Crashlytics.log("PREVIEWS = " + previews.toString());
                Crashlytics.log("PICTURES = " + pictures.toString());
                throw new RuntimeException("No preview size found! :(");
            }
            actualPictureSize = findPictureSize(actualPreviewSize.getRatio(), 1334, pictures);
            targetRatio = actualPictureSize.getRatio();
            tries++;
        } while (actualPreviewSize.getRatio() != actualPictureSize.getRatio() && tries <= 1);

        AppLog.debug("Preview Actual Size - w: " + actualPreviewSize);
        AppLog.debug("Picture Actual Size - w: " + actualPictureSize);
        return new Pair<ImageSize, ImageSize>(actualPreviewSize, actualPictureSize);
    }

    private static void logSizes(ImageSize deviceSize, List<ImageSize> previews, List<ImageSize> pictures) {
        AppLog.debug("device size and ratio \n************************************");
        AppLog.debug("\t\t : " + deviceSize);
        AppLog.debug("PREVIEWS \n************************************");
        for (ImageSize size : previews) {
            AppLog.debug("\t\t : " + size);
        }
        AppLog.debug("PICTURES \n************************************");
        for (ImageSize size : pictures) {
            AppLog.debug("\t\t : " + size);
        }
    }

    /**
     * Sorts ascending by area, then picks among sizes within 0.1 of the target ratio, falling back
     * to all sizes when none fits.
     */
    private static ImageSize findClosestSize(ImageSize deviceSize, List<ImageSize> list, final float targetRatio) {
        Collections.sort(list);
        final int targetHeight = deviceSize.getHeight();

        double minDiff = Double.MAX_VALUE;

        ImageSize resultSize = null;
        boolean below = false;
        for (ImageSize size : list) {
            boolean readyForResult = Math.abs(size.getRatio() - targetRatio) <= 0.1;
            // After a size below the target height is taken, the next candidate replaces it
            // regardless of distance, favouring sizes at or above the target; e.g. with target
            // height 1080 and heights 720 and 1440, 1440 wins even though both are 360 away.
            readyForResult = readyForResult && ((Math.abs(size.getHeight() - targetHeight) < minDiff) || below);
            if (readyForResult) {
                resultSize = size;
                below = size.getHeight() < targetHeight;
                minDiff = Math.abs(size.getHeight() - targetHeight);
            }
        }
        if (resultSize == null) {
            minDiff = Double.MAX_VALUE;
            for (ImageSize size : list) {
                boolean readyForResult = (Math.abs(size.getHeight() - targetHeight) < minDiff) || below;
                if (readyForResult) {
                    resultSize = size;
                    below = size.getHeight() < targetHeight;
                    minDiff = Math.abs(size.getHeight() - targetHeight);
                }
            }
        }
        return resultSize;
    }

    /**
     * Sorts largest area first and returns the first exact-ratio size at least minH tall, else the
     * first within 0.1 of the ratio, else the largest; an empty list throws from get(0).
     */
    private static ImageSize findPictureSize(float targetRatio, int minH, List<ImageSize> pictures) {
        Collections.sort(pictures, Collections.reverseOrder());
        for (ImageSize size : pictures) {
            if (size.getRatio() == targetRatio && size.getHeight() >= minH) {
                return size;
            }
        }
        for (ImageSize size : pictures) {
            if (Math.abs(size.getRatio() -  targetRatio) <= 0.1) {
                return size;
            }
        }
        return pictures.get(0);
    }

    /**
     * Screen width scaled as if the screen were 1334 pixels tall; e.g. 1080x1920 gives scale 1920
     * / 1334 = 1.439 and width round(1080 / 1.439) = 750.
     */
    public static int getPreviewWidth() {
        DisplayMetrics metrics = ScreenUtils.getDisplayMetrics2();
        float previewScale = 1.0F * metrics.heightPixels / 1334;
        return Math.round(1.0F * metrics.widthPixels / previewScale);
    }
}

/*
 * Allocates a gradient bitmap and paints two gradients into it with LutLoader.applyGradient. It
 * then chains a colour lookup table with an overlay blend that takes that bitmap as its second
 * input.
 */
package com.lormetia.frontback.capture.gl.effects;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.lormetia.frontback.capture.gl.render.LutLoader;

import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class StripeOverlayGroup extends GPUImageFilterGroup {

    private static final int ORANGE_LIGHT = Color.argb(0xff, 0xde, 0x77, 0x12);
    private static final int ORANGE_DARK = Color.argb(0xff, 0x6f, 0x3c, 0x09);

    public StripeOverlayGroup(LutLoader lutLoader) {
        Bitmap bitmap = null;
        try {
            // On OutOfMemoryError, a 128-pixel square is tried after a gc. If that also fails,
            // bitmap stays null and the gradient steps are skipped.
            bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_4444);
            } catch (OutOfMemoryError e2) {
                System.gc();
            }
        }

        if (bitmap != null) {
            // The rect's bottom is 58% of the height, rounded: 148 for a 256-pixel bitmap and 74
            // for a 128-pixel one.
            lutLoader.applyGradient(bitmap, ORANGE_LIGHT, new Rect(0, 0, 0, Math.round(bitmap.getHeight() * 0.58f)), true);
            lutLoader.applyGradient(bitmap, ORANGE_DARK, new Rect(bitmap.getWidth() - 1, bitmap.getHeight() - 1, 0, 0), false);
        }

        Bitmap moonTextureBitmap = lutLoader.loadAsset("jcvd.png");
        GPUImageLookupFilter moonFilter = new GPUImageLookupFilter();
        addFilter(moonFilter);
        moonFilter.setBitmap(moonTextureBitmap);

        GPUImageOverlayBlendFilter mixGradientFilter = new GPUImageOverlayBlendFilter();
        // bitmap can still be null here if both allocations failed.
        mixGradientFilter.setBitmap(bitmap);
        addFilter(mixGradientFilter);

    }
}

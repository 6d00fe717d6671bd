// Stand-in for Fresco's CloseableStaticBitmap: a decoded still image.
package com.facebook.imagepipeline.image;

import android.graphics.Bitmap;

public class CloseableStaticBitmap extends CloseableImage {
    private volatile Bitmap bitmap;
    private final int width, height;

    public CloseableStaticBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    public Bitmap getUnderlyingBitmap() { return bitmap; }
    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }
    @Override public boolean isClosed() { return bitmap == null; }
    /**
     * This only drops the field; Fresco's close also releases the bitmap reference.
     */
    @Override public void close() { bitmap = null; }
}

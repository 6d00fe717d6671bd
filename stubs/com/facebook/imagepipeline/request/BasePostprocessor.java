// Stand-in for Fresco's BasePostprocessor: copies the source into the destination, then lets process(Bitmap) change it in place.
package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.cache.common.CacheKey;

public abstract class BasePostprocessor implements Postprocessor {
    @Override
    public void process(Bitmap dest, Bitmap source) {
        if (dest != source) {
            Canvas canvas = new Canvas(dest);
            canvas.drawBitmap(source, 0, 0, null);
        }
        process(dest);
    }

    public void process(Bitmap bitmap) {}

    @Override public String getName() { return getClass().getSimpleName(); }
    @Override public CacheKey getPostprocessorCacheKey() { return null; }
}

// Stand-in for Fresco's Postprocessor: changes a decoded bitmap.
package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;

public interface Postprocessor {
    /** Writes the processed image of source into dest (same size). */
    void process(Bitmap dest, Bitmap source);
    String getName();
    CacheKey getPostprocessorCacheKey();
}

// Stand-in for fresco-processors' PixelationFilterPostprocessor.
package jp.wasabeef.fresco.processors.gpu;

import android.content.Context;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;

import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

public class PixelationFilterPostprocessor extends GPUFilterPostprocessor {
    private final float pixel;

    public PixelationFilterPostprocessor(Context context) { this(context, 10f); }
    public PixelationFilterPostprocessor(Context context, float pixel) {
        super(context, new GPUImagePixelationFilter());
        this.pixel = pixel;
        this.<GPUImagePixelationFilter>getFilter().setPixel(pixel);
    }

    @Override public CacheKey getPostprocessorCacheKey() { return new SimpleCacheKey("pixel=" + pixel); }
}

// Stand-in for fresco-processors' SepiaFilterPostprocessor.
package jp.wasabeef.fresco.processors.gpu;

import android.content.Context;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;

import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class SepiaFilterPostprocessor extends GPUFilterPostprocessor {
    private final float intensity;

    public SepiaFilterPostprocessor(Context context) { this(context, 1.0f); }
    public SepiaFilterPostprocessor(Context context, float intensity) {
        super(context, new GPUImageSepiaFilter(intensity));
        this.intensity = intensity;
    }

    @Override public CacheKey getPostprocessorCacheKey() { return new SimpleCacheKey("sepia=" + intensity); }
}

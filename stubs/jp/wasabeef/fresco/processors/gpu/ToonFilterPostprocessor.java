// Stand-in for fresco-processors' ToonFilterPostprocessor.
package jp.wasabeef.fresco.processors.gpu;

import android.content.Context;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;

import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;

public class ToonFilterPostprocessor extends GPUFilterPostprocessor {
    private final float threshold, quantizationLevels;

    public ToonFilterPostprocessor(Context context) { this(context, 0.2f, 10f); }
    public ToonFilterPostprocessor(Context context, float threshold, float quantizationLevels) {
        super(context, new GPUImageToonFilter(threshold, quantizationLevels));
        this.threshold = threshold;
        this.quantizationLevels = quantizationLevels;
    }

    @Override public CacheKey getPostprocessorCacheKey() { return new SimpleCacheKey("toon=" + threshold + "," + quantizationLevels); }
}

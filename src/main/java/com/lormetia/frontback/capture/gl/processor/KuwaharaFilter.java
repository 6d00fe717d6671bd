package com.lormetia.frontback.capture.gl.processor;

import android.content.Context;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.lormetia.frontback.capture.gl.effects.KuwaharaShaderFilter;

import jp.wasabeef.fresco.processors.gpu.GPUFilterPostprocessor;

/**
 * The still-image side of the "Kuwahara" filter: the same shader as the live host, run on the
 * bitmap.
 */
public class KuwaharaFilter extends GPUFilterPostprocessor {
    public KuwaharaFilter(Context context) {
        super(context, new KuwaharaShaderFilter());
    }

    @Override public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("kuwahara");
    }
}

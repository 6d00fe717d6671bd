/*
 * Fresco postprocessor that applies the GPUImage emboss filter with its default settings.
 */
package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;

import jp.wasabeef.fresco.processors.gpu.GPUFilterPostprocessor;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;

public class EmbossFilter extends GPUFilterPostprocessor {
  public EmbossFilter(Context context) {
    // No parameters are set on the filter here, which matches the fixed cache key below.
    super(context, new GPUImageEmbossFilter());
  }

  /**
   * Constant text, so every instance returns the same value from getPostprocessorCacheKey().
   */
  @Override public CacheKey getPostprocessorCacheKey() {
    return new SimpleCacheKey("emboss");
  }
}

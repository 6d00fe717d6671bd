/*
 * Postprocessor that runs a stroke filter group on a bitmap, with a fixed cache key.
 */
package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.StrokeFilterGroup;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;

import jp.wasabeef.fresco.processors.gpu.GPUFilterPostprocessor;

public class PencilFilter extends GPUFilterPostprocessor {
  public PencilFilter(Context context) {
    // The group is built with its defaults, and nothing in this class changes them.
    super(context, new StrokeFilterGroup());
  }

  /**
   * Constant text, so every instance returns the same value from getPostprocessorCacheKey().
   */
  @Override public CacheKey getPostprocessorCacheKey() {
    return new SimpleCacheKey("pencil2");
  }
}

/*
 * Postprocessor that applies a vignette sized by one value. A larger size moves the start and end
 * of the vignette inward.
 */
package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.VignetteFilter;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;

import jp.wasabeef.fresco.processors.gpu.GPUFilterPostprocessor;

public class VignetteSizeFilter extends GPUFilterPostprocessor {
  private float vignetteSize;

  public VignetteSizeFilter(Context context) {
    // A size of 0 sets the start and end to 1.0.
    this(context, 0);
  }

  public VignetteSizeFilter(Context context, float vignetteSize) {
    super(context, new VignetteFilter());
    setVignetteSize(vignetteSize);
  }

  public VignetteSizeFilter setVignetteSize(float vignetteSize) {
    this.vignetteSize = vignetteSize;
    VignetteFilter filter = (VignetteFilter) getFilter();
    // Start and end both become 1 - size; for example, a size of 0.3 gives 0.7.
    filter.setVignetteStart(1.0f - vignetteSize);
    filter.setVignetteEnd(1.0f - vignetteSize);
    return this;
  }

  @Override public CacheKey getPostprocessorCacheKey() {
    // The key holds the size as given, such as "vignetteSize=0.0" by default.
    return new SimpleCacheKey("vignetteSize=" + vignetteSize);
  }
}

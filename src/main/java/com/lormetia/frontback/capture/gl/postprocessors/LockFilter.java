/*
 * Postprocessor that rotates and optionally flips a bitmap on the GPU, with both values encoded in
 * its cache key.
 */
package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.RotationFilter;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;

import jp.wasabeef.fresco.processors.gpu.GPUFilterPostprocessor;

public class LockFilter extends GPUFilterPostprocessor {
  private float lock;
  private boolean flipped;

  public LockFilter(Context context) {
    super(context, new RotationFilter());
  }

  /**
   * The field only mirrors the rotation for getPostprocessorCacheKey(). The flip state is stored in
   * its own field.
   */
  public LockFilter setLock(float lock) {
    this.lock = lock;
    ((RotationFilter) getFilter()).setRotation(lock);
    return this;
  }

  public LockFilter setFlipped(boolean flipped) {
    // The field only mirrors the flip state for the cache key.
    this.flipped = flipped;
    ((RotationFilter) getFilter()).setFlipped(flipped);
    return this;
  }

  @Override public CacheKey getPostprocessorCacheKey() {
    // For example, setLock(90f) with setFlipped(true) gives "lock=90.0,flipped=true", so each
    // rotation and flip pair is cached separately.
    return new SimpleCacheKey("lock=" + lock + ",flipped=" + flipped);
  }
}

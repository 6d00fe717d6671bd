/*
 * Postprocessor that pixelates a bitmap with noise. The pixel width and scale are sent to the
 * filter and also kept for a two-part cache key.
 */
package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.NoisePixelateFilter;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.MultiCacheKey;
import com.facebook.cache.common.SimpleCacheKey;

import java.util.Arrays;

import jp.wasabeef.fresco.processors.gpu.GPUFilterPostprocessor;

public class PixelationFilter extends GPUFilterPostprocessor {
  private float fractionalWidth;
  private float scale;

  public PixelationFilter(Context context) {
    // The defaults are a fractional width of 0.05 and a scale of 14.
    this(context, 0.05f, 14f);
  }

  public PixelationFilter(Context context, float fractionalWidth, float scale) {
    super(context, new NoisePixelateFilter());
    // Going through the setters keeps the fields and the filter in step from construction on.
    setFractionalWidth(fractionalWidth);
    setScale(scale);
  }

  /**
   * The fields are kept only for getPostprocessorCacheKey(), which lists both values, width first
   * and then scale.
   */
  public PixelationFilter setFractionalWidth(float fractionalWidth) {
    this.fractionalWidth = fractionalWidth;
    ((NoisePixelateFilter) getFilter()).setFractionalWidth(fractionalWidth);
    return this;
  }

  public PixelationFilter setScale(float scale) {
    this.scale = scale;
    ((NoisePixelateFilter) getFilter()).setScale(scale);
    // This returns the instance, so setter calls can be chained.
    return this;
  }

  @Override public CacheKey getPostprocessorCacheKey() {
    // With the defaults the parts are "fractionalWidthOfAPixel=0.05" and "scale=14.0"; a change to
    // either value gives a different key.
    return new MultiCacheKey(Arrays.<CacheKey>asList(
        new SimpleCacheKey("fractionalWidthOfAPixel=" + fractionalWidth),
        new SimpleCacheKey("scale=" + scale)
    ));
  }
}

package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.StripeOverlayGroup;
import com.lormetia.frontback.capture.gl.render.LutLoader;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;

import jp.wasabeef.fresco.processors.gpu.GPUFilterPostprocessor;

public class JcvdFilter extends GPUFilterPostprocessor {
  public JcvdFilter(Context context, LutLoader lutLoader) {
    // The LutLoader is only handed to the group. getPostprocessorCacheKey() stays constant whatever
    // it loads.
    super(context, new StripeOverlayGroup(lutLoader));
  }

  @Override public CacheKey getPostprocessorCacheKey() {
    return new SimpleCacheKey("JCVD");
  }
}

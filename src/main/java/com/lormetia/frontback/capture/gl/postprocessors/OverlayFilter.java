package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.OverlayFilterGroup;

import jp.wasabeef.fresco.processors.gpu.GPUFilterPostprocessor;

/**
 * Wraps OverlayFilterGroup and does not override getPostprocessorCacheKey(), so it keeps the
 * inherited behaviour.
 */
public class OverlayFilter extends GPUFilterPostprocessor {
  public OverlayFilter(Context context) {
    super(context, new OverlayFilterGroup());
  }
}

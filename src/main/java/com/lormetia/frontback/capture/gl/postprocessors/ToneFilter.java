package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.SmoothFilter;

import jp.wasabeef.fresco.processors.gpu.GPUFilterPostprocessor;

/**
 * Wraps SmoothFilter and does not override getPostprocessorCacheKey(), so it keeps the inherited
 * behaviour.
 */
public class ToneFilter extends GPUFilterPostprocessor {
  public ToneFilter(Context context) {
    super(context, new SmoothFilter());
  }
}

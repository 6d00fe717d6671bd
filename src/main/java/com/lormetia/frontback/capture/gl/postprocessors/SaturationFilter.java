package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.HatchFilter;

import jp.wasabeef.fresco.processors.gpu.GPUFilterPostprocessor;

/**
 * Wraps HatchFilter and does not override getPostprocessorCacheKey(), so it keeps the inherited
 * behaviour.
 */
public class SaturationFilter extends GPUFilterPostprocessor {
  public SaturationFilter(Context context) {
    super(context, new HatchFilter());
  }
}

package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.SketchFilter;

import jp.wasabeef.fresco.processors.gpu.GPUFilterPostprocessor;

/**
 * Wraps SketchFilter and does not override getPostprocessorCacheKey(), so it keeps the inherited
 * behaviour.
 */
public class ContrastFilter extends GPUFilterPostprocessor {
  public ContrastFilter(Context context) {
    super(context, new SketchFilter());
  }
}

package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.SketchFilter;

import jp.a.a.a.a.a_2;

/**
 * Wraps SketchFilter and does not override a(), so it keeps the inherited behaviour.
 */
public class ContrastFilter extends a_2 {
  public ContrastFilter(Context context) {
    super(context, new SketchFilter());
  }
}

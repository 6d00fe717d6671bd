package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.SmoothFilter;

import jp.a.a.a.a.a_2;

/**
 * Wraps SmoothFilter and does not override a(), so it keeps the inherited behaviour.
 */
public class ToneFilter extends a_2 {
  public ToneFilter(Context context) {
    super(context, new SmoothFilter());
  }
}

package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.HatchFilter;

import jp.a.a.a.a.a_2;

/**
 * Wraps HatchFilter and does not override a(), so it keeps the inherited behaviour.
 */
public class SaturationFilter extends a_2 {
  public SaturationFilter(Context context) {
    super(context, new HatchFilter());
  }
}

package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.OverlayFilterGroup;

import jp.a.a.a.a.a_2;

/**
 * Wraps OverlayFilterGroup and does not override a(), so it keeps the inherited behaviour.
 */
public class OverlayFilter extends a_2 {
  public OverlayFilter(Context context) {
    super(context, new OverlayFilterGroup());
  }
}

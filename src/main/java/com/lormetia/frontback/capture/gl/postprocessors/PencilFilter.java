package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.StrokeFilterGroup;
import com.facebook.d.a.d_2;
import com.facebook.d.a.i;

import jp.a.a.a.a.a_2;

public class PencilFilter extends a_2 {
  public PencilFilter(Context context) {
    super(context, new StrokeFilterGroup());
  }

  /**
   * Constant text, so every instance returns the same value from a().
   */
  @Override public d_2 a() {
    return new i("pencil2");
  }
}

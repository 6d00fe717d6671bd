package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.facebook.d.a.d_2;
import com.facebook.d.a.i;

import jp.a.a.a.a.a_2;
import jp.co.cyberagent.android.gpuimage.g;

public class EmbossFilter extends a_2 {
  public EmbossFilter(Context context) {
    super(context, new g());
  }

  /**
   * Constant text, so every instance returns the same value from a().
   */
  @Override public d_2 a() {
    return new i("emboss");
  }
}

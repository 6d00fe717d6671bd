package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.VignetteFilter;
import com.facebook.d.a.d_2;
import com.facebook.d.a.i;

import jp.a.a.a.a.a_2;

public class VignetteSizeFilter extends a_2 {
  private float vignetteSize;

  public VignetteSizeFilter(Context context) {
    this(context, 0);
  }

  public VignetteSizeFilter(Context context, float vignetteSize) {
    super(context, new VignetteFilter());
    setVignetteSize(vignetteSize);
  }

  public VignetteSizeFilter setVignetteSize(float vignetteSize) {
    this.vignetteSize = vignetteSize;
    VignetteFilter filter = (VignetteFilter) c();
    // Start and end are both set to 1 - size. For example, size 0.25 gives 0.75, and the default 0
    // gives 1.0.
    filter.setVignetteStart(1.0f - vignetteSize);
    filter.setVignetteEnd(1.0f - vignetteSize);
    return this;
  }

  @Override public d_2 a() {
    return new i("vignetteSize=" + vignetteSize);
  }
}

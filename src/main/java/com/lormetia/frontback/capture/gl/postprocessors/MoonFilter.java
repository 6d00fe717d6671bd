package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.OldFilmFilterGroup;
import com.lormetia.frontback.capture.gl.render.LutLoader;
import com.facebook.d.a.d_2;
import com.facebook.d.a.i;

import jp.a.a.a.a.a_2;

public class MoonFilter extends a_2 {
  public MoonFilter(Context context, LutLoader lutLoader) {
    // The LutLoader is only handed to the group. a() stays constant whatever it loads.
    super(context, new OldFilmFilterGroup(lutLoader));
  }

  @Override public d_2 a() {
    return new i("Moon");
  }
}

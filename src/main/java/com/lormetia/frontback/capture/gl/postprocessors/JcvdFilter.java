package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.StripeOverlayGroup;
import com.lormetia.frontback.capture.gl.render.LutLoader;
import com.facebook.d.a.d_2;
import com.facebook.d.a.i;

import jp.a.a.a.a.a_2;

public class JcvdFilter extends a_2 {
  public JcvdFilter(Context context, LutLoader lutLoader) {
    // The LutLoader is only handed to the group. a() stays constant whatever it loads.
    super(context, new StripeOverlayGroup(lutLoader));
  }

  @Override public d_2 a() {
    return new i("JCVD");
  }
}

package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.render.LutLoader;
import com.facebook.d.a.d_2;
import com.facebook.d.a.i;

import jp.a.a.a.a.a_2;
import jp.co.cyberagent.android.gpuimage.j;

public class LookupFilter extends a_2 {
  private final String lookupName;

  public LookupFilter(Context context, LutLoader lutLoader, String lookupName) {
    // The lookup asset is loaded once, here. The same name also forms the a() text.
    super(context, new j());
    this.lookupName = lookupName;
    ((j) c()).a(lutLoader.loadAsset(lookupName));
  }

  @Override public d_2 a() {
    return new i("lookup=" + lookupName);
  }
}

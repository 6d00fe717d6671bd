package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;

import com.lormetia.frontback.capture.gl.effects.RotationFilter;
import com.facebook.d.a.d_2;
import com.facebook.d.a.i;

import jp.a.a.a.a.a_2;

public class LockFilter extends a_2 {
  private float lock;

  public LockFilter(Context context) {
    super(context, new RotationFilter());
  }

  /**
   * The field only mirrors the rotation for a(). The flip state is not stored, so a() never
   * reflects it.
   */
  public LockFilter setLock(float lock) {
    this.lock = lock;
    ((RotationFilter) c()).setRotation(lock);
    return this;
  }

  public LockFilter setFlipped(boolean flipped) {
    ((RotationFilter) c()).setFlipped(flipped);
    return this;
  }

  @Override public d_2 a() {
    return new i("lock=" + lock);
  }
}

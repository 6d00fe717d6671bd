package com.lormetia.frontback.capture.gl.hosts;

import jp.co.cyberagent.android.gpuimage.h;

/**
 * Wraps {@link h} by extending {@link FilterHost}.
 */
public class ColorFilterHost extends FilterHost<h> {
  /**
   * Single-pass host with no overrides, so FilterHost's render and lifecycle apply.
   */
  public ColorFilterHost() {
    super(new h());
  }
}

package com.lormetia.frontback.capture.gl.hosts;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Wraps {@link GPUImageFilter} by extending {@link FilterHost}.
 */
public class ColorFilterHost extends FilterHost<GPUImageFilter> {
  /**
   * Single-pass host with no overrides, so FilterHost's render and lifecycle apply.
   */
  public ColorFilterHost() {
    super(new GPUImageFilter());
  }
}

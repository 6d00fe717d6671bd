/*
 * Wraps a lookup-table filter that is given its table bitmap once, when the host is constructed.
 */
package com.lormetia.frontback.capture.gl.hosts;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class BitmapFilterHost extends FilterHost<GPUImageLookupFilter> {
  public BitmapFilterHost(Bitmap bitmap) {
    super(createFilter(bitmap));
  }

  /**
   * This is a static helper because the filter must exist before the super constructor call, and
   * no instance code may run before that call.
   */
  private static GPUImageLookupFilter createFilter(Bitmap bitmap) {
    GPUImageLookupFilter filter = new GPUImageLookupFilter();
    filter.setBitmap(bitmap);
    return filter;
  }
}

package com.lormetia.frontback.capture.gl.hosts;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.j;

public class BitmapFilterHost extends FilterHost<j> {
  public BitmapFilterHost(Bitmap bitmap) {
    super(createFilter(bitmap));
  }

  /**
   * The bitmap is handed to the filter once, at construction.
   */
  private static j createFilter(Bitmap bitmap) {
    j filter = new j();
    filter.a(bitmap);
    return filter;
  }
}

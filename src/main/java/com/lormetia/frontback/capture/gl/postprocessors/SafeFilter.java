/*
 * Blur postprocessor that catches an OutOfMemoryError during processing, reports it, and falls
 * back to the one-argument process.
 */
package com.lormetia.frontback.capture.gl.postprocessors;

import android.content.Context;
import android.graphics.Bitmap;

import com.lormetia.frontback.common.utils.ThrowableReporter;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

/**
 * A filter that will not crash on {@link OutOfMemoryError}.
 */
public class SafeFilter extends BlurPostprocessor {
  public SafeFilter(Context context, int width, int height) {
    super(context, width, height);
  }

  @Override public void process(Bitmap src, Bitmap dst) {
    try {
      super.process(src, dst);
    } catch (OutOfMemoryError error) {
      ThrowableReporter.reportNonFatal(error);
      System.gc();
      // The fallback works on dst alone, after a garbage collection is requested; an error thrown
      // here is not caught.
      process(dst);
    }
  }
}

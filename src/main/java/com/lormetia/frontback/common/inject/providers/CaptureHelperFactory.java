/*
 * Supplies a TriangleIdReader through CaptureModule.createCaptureHelper, which constructs a new
 * one with no arguments on every get().
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.capture.detect.TriangleIdReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CaptureHelperFactory implements Factory<TriangleIdReader> {
  private final CaptureModule module;

  public CaptureHelperFactory(CaptureModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * With this module the result is always a newly constructed object, so the null check cannot
   * fail.
   */
  @Override public TriangleIdReader get() {
    return Preconditions.checkNotNull(module.createCaptureHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TriangleIdReader> create(CaptureModule module) {
    return new CaptureHelperFactory(module);
  }
}

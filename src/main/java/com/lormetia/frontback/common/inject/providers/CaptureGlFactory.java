/*
 * Supplies a LutLoader by passing a Context from its provider to UtilsModule.provideLutLoader on
 * every get(), with no caching in between.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.capture.gl.render.LutLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CaptureGlFactory implements Factory<LutLoader> {
  private final UtilsModule module;
  private final Provider<Context> contextProvider;

  public CaptureGlFactory(UtilsModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * A null LutLoader from the module raises a NullPointerException here instead of reaching an
   * injection site.
   */
  @Override public LutLoader get() {
    return Preconditions.checkNotNull(module.provideLutLoader(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LutLoader> create(UtilsModule module, Provider<Context> contextProvider) {
    return new CaptureGlFactory(module, contextProvider);
  }
}

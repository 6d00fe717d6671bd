/*
 * Supplies ExoPlayer's ExtractorsFactory through ExoPlayerModule.createExtractorsFactory, which
 * constructs a new DefaultExtractorsFactory on every get().
 */
package com.lormetia.frontback.common.inject.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The library type is named in full throughout because this class shares its simple name.
 */
public final class ExtractorsFactory implements Factory<com.google.android.exoplayer2.extractor.ExtractorsFactory> {
  private final ExoPlayerModule module;

  public ExtractorsFactory(ExoPlayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override public com.google.android.exoplayer2.extractor.ExtractorsFactory get() {
    return Preconditions.checkNotNull(module.createExtractorsFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<com.google.android.exoplayer2.extractor.ExtractorsFactory> create(ExoPlayerModule module) {
    return new ExtractorsFactory(module);
  }
}

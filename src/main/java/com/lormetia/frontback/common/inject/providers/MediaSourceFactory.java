package com.lormetia.frontback.common.inject.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaSourceFactory implements Factory<com.google.android.a.i.h> {
  private final ExoPlayerModule module;
  private final Provider<com.google.android.a.i.f_2.a_2> dataSourceFactoryProvider;

  public MediaSourceFactory(ExoPlayerModule module,
      Provider<com.google.android.a.i.f_2.a_2> dataSourceFactoryProvider) {
    assert module != null;
    this.module = module;
    assert dataSourceFactoryProvider != null;
    this.dataSourceFactoryProvider = dataSourceFactoryProvider;
  }

  /**
   * The module's parameter type is the same type DataSourceFactoryProvider produces. Each call
   * wraps whatever dataSourceFactoryProvider returns at that moment.
   */
  @Override public com.google.android.a.i.h get() {
    return Preconditions.checkNotNull(
        module.createMediaSourceFactory(dataSourceFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<com.google.android.a.i.h> create(ExoPlayerModule module,
      Provider<com.google.android.a.i.f_2.a_2> dataSourceFactoryProvider) {
    return new MediaSourceFactory(module, dataSourceFactoryProvider);
  }
}

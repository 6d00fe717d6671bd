/*
 * Supplies the ExoPlayer DataSource.Factory used for cached playback by passing a Context and the
 * media Cache to ExoPlayerModule.createCacheDataSourceFactory. That method wraps a
 * DefaultDataSourceFactory, tagged with a user agent derived from the Context, in ExoPlayer's
 * CacheDataSourceFactory over the given cache.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheDataSourceFactory implements Factory<com.google.android.exoplayer2.upstream.DataSource.Factory> {
  private final ExoPlayerModule module;
  private final Provider<Context> contextProvider;
  private final Provider<com.google.android.exoplayer2.upstream.cache.Cache> mediaCacheProvider;

  public CacheDataSourceFactory(ExoPlayerModule module, Provider<Context> contextProvider,
      Provider<com.google.android.exoplayer2.upstream.cache.Cache> mediaCacheProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert mediaCacheProvider != null;
    this.mediaCacheProvider = mediaCacheProvider;
  }

  /**
   * Both providers are read on each call, the Context first, so the Cache used is whatever
   * mediaCacheProvider hands out at that moment.
   */
  @Override public com.google.android.exoplayer2.upstream.DataSource.Factory get() {
    return Preconditions.checkNotNull(
        module.createCacheDataSourceFactory(contextProvider.get(), mediaCacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<com.google.android.exoplayer2.upstream.DataSource.Factory> create(ExoPlayerModule module,
      Provider<Context> contextProvider, Provider<com.google.android.exoplayer2.upstream.cache.Cache> mediaCacheProvider) {
    return new CacheDataSourceFactory(module, contextProvider, mediaCacheProvider);
  }
}

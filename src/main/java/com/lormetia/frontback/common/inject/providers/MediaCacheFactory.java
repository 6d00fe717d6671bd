/*
 * Supplies ExoPlayer's media Cache by passing a Context to ExoPlayerModule.createMediaCache. That
 * method opens a SimpleCache in a media_cache folder under the external cache directory, or under
 * the internal one when getExternalCacheDir returns null.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaCacheFactory implements Factory<com.google.android.exoplayer2.upstream.cache.Cache> {
  private final ExoPlayerModule module;
  private final Provider<Context> contextProvider;

  public MediaCacheFactory(ExoPlayerModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call constructs a new SimpleCache over the same folder, so repeated get() calls do not
   * share one cache object.
   */
  @Override public com.google.android.exoplayer2.upstream.cache.Cache get() {
    return Preconditions.checkNotNull(module.createMediaCache(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<com.google.android.exoplayer2.upstream.cache.Cache> create(ExoPlayerModule module,
      Provider<Context> contextProvider) {
    return new MediaCacheFactory(module, contextProvider);
  }
}

/*
 * Supplies a TrackSelector by passing a TrackSelection.Factory to
 * ExoPlayerModule.createMediaSourceFactory, which wraps it in a new DefaultTrackSelector.
 */
package com.lormetia.frontback.common.inject.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The provider here yields the same TrackSelection.Factory type that DataSourceFactoryProvider
 * supplies, and that type is built from a BandwidthMeter. A selector from this factory therefore
 * rests on whatever meter sits behind that provider.
 */
public final class MediaSourceFactory implements Factory<com.google.android.exoplayer2.trackselection.TrackSelector> {
  private final ExoPlayerModule module;
  private final Provider<com.google.android.exoplayer2.trackselection.TrackSelection.Factory> dataSourceFactoryProvider;

  public MediaSourceFactory(ExoPlayerModule module,
      Provider<com.google.android.exoplayer2.trackselection.TrackSelection.Factory> dataSourceFactoryProvider) {
    assert module != null;
    this.module = module;
    assert dataSourceFactoryProvider != null;
    this.dataSourceFactoryProvider = dataSourceFactoryProvider;
  }

  @Override public com.google.android.exoplayer2.trackselection.TrackSelector get() {
    return Preconditions.checkNotNull(
        module.createMediaSourceFactory(dataSourceFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<com.google.android.exoplayer2.trackselection.TrackSelector> create(ExoPlayerModule module,
      Provider<com.google.android.exoplayer2.trackselection.TrackSelection.Factory> dataSourceFactoryProvider) {
    return new MediaSourceFactory(module, dataSourceFactoryProvider);
  }
}

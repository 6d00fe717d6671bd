/*
 * Supplies an ExoPlayer TrackSelection.Factory by passing a BandwidthMeter from its provider to
 * ExoPlayerModule.createDataSourceFactory. That method returns a new
 * AdaptiveTrackSelection.Factory built on that meter each time.
 */
package com.lormetia.frontback.common.inject.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceFactoryProvider implements Factory<com.google.android.exoplayer2.trackselection.TrackSelection.Factory> {
  private final ExoPlayerModule module;
  private final Provider<com.google.android.exoplayer2.upstream.BandwidthMeter> bandwidthMeterProvider;

  public DataSourceFactoryProvider(ExoPlayerModule module,
      Provider<com.google.android.exoplayer2.upstream.BandwidthMeter> bandwidthMeterProvider) {
    assert module != null;
    this.module = module;
    assert bandwidthMeterProvider != null;
    this.bandwidthMeterProvider = bandwidthMeterProvider;
  }

  /**
   * AdaptiveTrackSelection chooses among tracks using the meter's bandwidth estimate, so the meter
   * fetched here is the one whose measurements drive that choice.
   */
  @Override public com.google.android.exoplayer2.trackselection.TrackSelection.Factory get() {
    return Preconditions.checkNotNull(module.createDataSourceFactory(bandwidthMeterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<com.google.android.exoplayer2.trackselection.TrackSelection.Factory> create(ExoPlayerModule module,
      Provider<com.google.android.exoplayer2.upstream.BandwidthMeter> bandwidthMeterProvider) {
    return new DataSourceFactoryProvider(module, bandwidthMeterProvider);
  }
}

/*
 * Supplies a BandwidthMeter through ExoPlayerModule.createBandwidthMeter, which constructs a new
 * DefaultBandwidthMeter on every get().
 */
package com.lormetia.frontback.common.inject.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BandwidthMeterFactory implements Factory<com.google.android.exoplayer2.upstream.BandwidthMeter> {
  private final ExoPlayerModule module;

  /**
   * Holds only the module, because the meter is built with no inputs.
   */
  public BandwidthMeterFactory(ExoPlayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override public com.google.android.exoplayer2.upstream.BandwidthMeter get() {
    return Preconditions.checkNotNull(module.createBandwidthMeter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<com.google.android.exoplayer2.upstream.BandwidthMeter> create(ExoPlayerModule module) {
    return new BandwidthMeterFactory(module);
  }
}

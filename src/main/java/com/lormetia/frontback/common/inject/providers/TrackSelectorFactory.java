/*
 * Supplies ExoPlayer's LoadControl via ExoPlayerModule.createTrackSelector, which constructs a new
 * DefaultLoadControl with default buffering settings on every get().
 */
package com.lormetia.frontback.common.inject.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackSelectorFactory implements Factory<com.google.android.exoplayer2.LoadControl> {
  private final ExoPlayerModule module;

  public TrackSelectorFactory(ExoPlayerModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * The bound type is LoadControl, so this factory serves injection points asking for a
   * LoadControl, not a TrackSelector.
   */
  @Override public com.google.android.exoplayer2.LoadControl get() {
    return Preconditions.checkNotNull(module.createTrackSelector(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<com.google.android.exoplayer2.LoadControl> create(ExoPlayerModule module) {
    return new TrackSelectorFactory(module);
  }
}

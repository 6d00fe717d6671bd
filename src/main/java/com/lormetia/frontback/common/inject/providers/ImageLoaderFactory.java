/*
 * Takes no input besides the module, calls it once per get() and caches nothing.
 * AnalyticsFactory's provider parameter asks for this same AmplitudeClient type.
 */
package com.lormetia.frontback.common.inject.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies whatever EventBusModule.provideEventBus returns, typed com.amplitude.api.AmplitudeClient.
 */
public final class ImageLoaderFactory implements Factory<com.amplitude.api.AmplitudeClient> {
  private final EventBusModule module;

  public ImageLoaderFactory(EventBusModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * A null from provideEventBus becomes a NullPointerException with the message below.
   */
  @Override public com.amplitude.api.AmplitudeClient get() {
    return Preconditions.checkNotNull(module.provideEventBus(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<com.amplitude.api.AmplitudeClient> create(EventBusModule module) {
    return new ImageLoaderFactory(module);
  }
}

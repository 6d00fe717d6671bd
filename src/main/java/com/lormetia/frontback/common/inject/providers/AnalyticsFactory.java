/*
 * Supplies AnalyticsTracker objects by pulling an AmplitudeClient from its provider and passing it
 * to EventBusModule.provideAnalyticsTracker. The factory caches nothing, so each get() builds
 * through the module again.
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.common.storage.AnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsFactory implements Factory<AnalyticsTracker> {
  private final EventBusModule module;
  private final Provider<com.amplitude.api.AmplitudeClient> amplitudeClientProvider;

  public AnalyticsFactory(EventBusModule module, Provider<com.amplitude.api.AmplitudeClient> amplitudeClientProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null argument is stored, and
    // the first get() throws a NullPointerException.
    assert module != null;
    this.module = module;
    assert amplitudeClientProvider != null;
    this.amplitudeClientProvider = amplitudeClientProvider;
  }

  /**
   * amplitudeClientProvider yields the same com.amplitude.api.AmplitudeClient type that provideEventBus returns.
   * provideAnalyticsTracker receives it anew on every call.
   */
  @Override public AnalyticsTracker get() {
    return Preconditions.checkNotNull(module.provideAnalyticsTracker(amplitudeClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new instance typed as Factory, the same as calling the constructor.
   */
  public static Factory<AnalyticsTracker> create(EventBusModule module,
      Provider<com.amplitude.api.AmplitudeClient> amplitudeClientProvider) {
    return new AnalyticsFactory(module, amplitudeClientProvider);
  }
}

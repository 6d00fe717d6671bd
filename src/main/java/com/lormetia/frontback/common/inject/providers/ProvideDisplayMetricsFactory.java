/*
 * Dagger Factory around ApplicationModule.provideDisplayMetrics.
 */
package com.lormetia.frontback.common.inject.providers;

import android.util.DisplayMetrics;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the display metrics of the application resources.
 */
public final class ProvideDisplayMetricsFactory implements Factory<DisplayMetrics> {
  private final ApplicationModule module;

  public ProvideDisplayMetricsFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * Asks the module on every call, so the metrics come from the Resources at that moment; a null
   * result throws NullPointerException.
   */
  @Override
  public DisplayMetrics get() {
    return Preconditions.checkNotNull(module.provideDisplayMetrics(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DisplayMetrics> create(ApplicationModule module) {
    return new ProvideDisplayMetricsFactory(module);
  }
}

package com.lormetia.frontback.common.inject.providers;

import android.hardware.SensorManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the SensorManager that ApplicationModule looks up on the application context.
 */
public final class ProvideSensorManagerFactory implements Factory<SensorManager> {
  private final ApplicationModule module;

  public ProvideSensorManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SensorManager get() {
    return Preconditions.checkNotNull(module.provideSensorManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SensorManager> create(ApplicationModule module) {
    return new ProvideSensorManagerFactory(module);
  }
}

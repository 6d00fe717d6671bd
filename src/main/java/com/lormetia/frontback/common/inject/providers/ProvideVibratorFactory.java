package com.lormetia.frontback.common.inject.providers;

import android.os.Vibrator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Vibrator that ApplicationModule looks up on the application context.
 */
public final class ProvideVibratorFactory implements Factory<Vibrator> {
  private final ApplicationModule module;

  public ProvideVibratorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Vibrator get() {
    return Preconditions.checkNotNull(module.provideVibrator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Vibrator> create(ApplicationModule module) {
    return new ProvideVibratorFactory(module);
  }
}

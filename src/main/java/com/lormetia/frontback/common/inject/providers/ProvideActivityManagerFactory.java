/*
 * Dagger Factory around ApplicationModule.provideActivityManager.
 */
package com.lormetia.frontback.common.inject.providers;

import android.app.ActivityManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ActivityManager that ApplicationModule looks up on the application context.
 */
public final class ProvideActivityManagerFactory implements Factory<ActivityManager> {
  private final ApplicationModule module;

  public ProvideActivityManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * Looks the service up through the module on every call; a null from getSystemService throws
   * NullPointerException with the message below rather than reaching the consumer.
   */
  @Override
  public ActivityManager get() {
    return Preconditions.checkNotNull(module.provideActivityManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActivityManager> create(ApplicationModule module) {
    return new ProvideActivityManagerFactory(module);
  }
}

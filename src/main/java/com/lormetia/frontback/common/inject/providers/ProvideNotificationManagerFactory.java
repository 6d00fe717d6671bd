/*
 * Dagger Factory around ApplicationModule.provideNotificationManager.
 */
package com.lormetia.frontback.common.inject.providers;

import android.app.NotificationManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the NotificationManager that ApplicationModule looks up on the application context.
 */
public final class ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  private final ApplicationModule module;

  public ProvideNotificationManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * Repeats the module's lookup on every call; a null NotificationManager becomes a
   * NullPointerException carrying the message below rather than a null handed on.
   */
  @Override
  public NotificationManager get() {
    return Preconditions.checkNotNull(module.provideNotificationManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationManager> create(ApplicationModule module) {
    return new ProvideNotificationManagerFactory(module);
  }
}

/*
 * Turns UtilsModule's notification-database-helper method into a Dagger Factory that passes it the
 * provided Context.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import com.lormetia.frontback.notifications.cache.NotificationDatabaseHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the notification database helper built by UtilsModule.
 */
public final class NotificationDatabaseHelperFactory implements Factory<NotificationDatabaseHelper> {
  private final UtilsModule module;
  private final Provider<Context> contextProvider;

  public NotificationDatabaseHelperFactory(UtilsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Each get() calls the module again with no caching here, so whether callers share one helper
   * depends on the module or on a wrapping provider; a null result becomes a NullPointerException.
   */
  @Override
  public NotificationDatabaseHelper get() {
    return Preconditions.checkNotNull(module.provideNotificationDatabaseHelper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationDatabaseHelper> create(UtilsModule module, Provider<Context> contextProvider) {
    return new NotificationDatabaseHelperFactory(module, contextProvider);
  }
}

/*
 * Turns UtilsModule's notification-read-state method into a Dagger Factory. On each get() it hands
 * the module a StorIOSQLite and a SharedPreferences, in that order.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.SharedPreferences;
import com.lormetia.frontback.notifications.NotificationReadState;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the NotificationReadState built by UtilsModule from the database and the notification preferences.
 */
public final class NotificationReadStateFactory implements Factory<NotificationReadState> {
  private final UtilsModule module;
  private final Provider<StorIOSQLite> storageProvider;
  /**
   * An unqualified SharedPreferences binding; the read state uses whichever preferences file this
   * provider returns.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public NotificationReadStateFactory(UtilsModule module, Provider<StorIOSQLite> storageProvider, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Both providers are asked on every call, the database wrapper first; nothing is cached, and a
   * null from the module throws NullPointerException with the message below.
   */
  @Override
  public NotificationReadState get() {
    return Preconditions.checkNotNull(module.provideNotificationReadState(storageProvider.get(), preferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationReadState> create(UtilsModule module, Provider<StorIOSQLite> storageProvider, Provider<SharedPreferences> preferencesProvider) {
    return new NotificationReadStateFactory(module, storageProvider, preferencesProvider);
  }
}

/*
 * Defers building NotificationStore until get(), then resolves all three Providers and hands them
 * to AppModule. Each call therefore yields a new store tied to whatever Context, database and
 * current-user manager the Providers return at that time.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.common.database.dao.NotificationStore;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds NotificationStore from Context, StorIOSQLite and CurrentUserManager, in the order
 * provideNotificationStore takes them.
 */
public final class NotificationStoreFactory implements Factory<NotificationStore> {
  private final AppModule module;
  private final Provider<Context> context;
  /**
   * The field named database supplies the StorIOSQLite instance.
   */
  private final Provider<StorIOSQLite> database;
  /**
   * The field named utils supplies the CurrentUserManager.
   */
  private final Provider<CurrentUserManager> utils;

  public NotificationStoreFactory(
      final AppModule module, 
      final Provider<Context> context, 
      final Provider<StorIOSQLite> database, 
      final Provider<CurrentUserManager> utils) {
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
    assert database != null;
    this.database = database;
    assert utils != null;
    this.utils = utils;
  }
  
  @Override
  public NotificationStore get() {
    // Resolves context, database and utils in that order. A null store from the module is turned
    // into a NullPointerException rather than returned.
    return Preconditions.checkNotNull(
        module.provideNotificationStore(context.get(), database.get(), utils.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationStore> create(
      final AppModule module, 
      final Provider<Context> context, 
      final Provider<StorIOSQLite> database, 
      final Provider<CurrentUserManager> utils) {
    return new NotificationStoreFactory(module, context, database, utils);
  }
}

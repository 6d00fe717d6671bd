/*
 * Keeps AppModule and an unresolved StorIOSQLite Provider until a UserStore is requested.
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.common.database.dao.UserStore;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks AppModule for a new UserStore built from the StorIOSQLite instance.
 */
public final class UserStoreFactory implements Factory<UserStore> {
  private final AppModule module;
  private final Provider<StorIOSQLite> database;

  public UserStoreFactory(
      final AppModule module, 
      final Provider<StorIOSQLite> database) {
    assert module != null;
    this.module = module;
    assert database != null;
    this.database = database;
  }
  
  @Override
  public UserStore get() {
    // Reads the database Provider on each call, passes it to provideUserStore, and rejects a null
    // store with a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideUserStore(database.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserStore> create(
      final AppModule module, 
      final Provider<StorIOSQLite> database) {
    return new UserStoreFactory(module, database);
  }
}

/*
 * Produces a StorIOSQLite by fetching an open helper and a Context from their providers and
 * passing both to DatabaseModule.provideStorIOSQLite. A null result is rejected. No instance is
 * kept, so each get() builds a StorIOSQLite from scratch.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseModule_ProvideStorIOSQLiteFactory implements dagger.internal.Factory<com.pushtorefresh.storio.sqlite.StorIOSQLite> {
  private final DatabaseModule module;

  /**
   * DatabaseModule_ProvideOpenHelperFactory is a Factory<SQLiteOpenHelper> and can fill this slot.
   * If it is passed directly, every get() here also creates a new open helper.
   */
  private final javax.inject.Provider<SQLiteOpenHelper> openHelper;

  private final javax.inject.Provider<Context> context;

  public DatabaseModule_ProvideStorIOSQLiteFactory(
      DatabaseModule module,
      javax.inject.Provider<SQLiteOpenHelper> openHelper,
      javax.inject.Provider<Context> context) {
    assert module != null;
    this.module = module;
    assert openHelper != null;
    this.openHelper = openHelper;
    assert context != null;
    this.context = context;
  }

  @Override
  public com.pushtorefresh.storio.sqlite.StorIOSQLite get() {
    return provideStorIOSQLite();
  }

  public com.pushtorefresh.storio.sqlite.StorIOSQLite provideStorIOSQLite() {
    // The open helper is fetched before the context, in argument order. A null from the module
    // throws NullPointerException with the message below.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideStorIOSQLite(openHelper.get(), context.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<com.pushtorefresh.storio.sqlite.StorIOSQLite>
      create(
          DatabaseModule module,
          javax.inject.Provider<SQLiteOpenHelper> openHelper,
          javax.inject.Provider<Context> context) {
    return new DatabaseModule_ProvideStorIOSQLiteFactory(module, openHelper, context);
  }
}

package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Each b() calls provideStorIOSQLite, which builds a new storage object with all mappings and
 * resolvers. This factory keeps no instance.
 */
public final class DatabaseModule_ProvideStorIOSQLiteFactory implements b.a.b_2 {
  private final DatabaseModule module;

  private final javax.a.a_2<SQLiteOpenHelper> openHelper;

  private final javax.a.a_2<Context> context;

  public DatabaseModule_ProvideStorIOSQLiteFactory(
      DatabaseModule module,
      javax.a.a_2<SQLiteOpenHelper> openHelper,
      javax.a.a_2<Context> context) {
    // These asserts run only when assertions are enabled. Without them, a null argument is kept
    // and throws a NullPointerException the first time provideStorIOSQLite reads it.
    assert module != null;
    this.module = module;
    assert openHelper != null;
    this.openHelper = openHelper;
    assert context != null;
    this.context = context;
  }

  @Override
  public Object b() {
    return provideStorIOSQLite();
  }

  public com.f.a.c.c_2 provideStorIOSQLite() {
    return b.a.c_2.a(
        module.provideStorIOSQLite(openHelper.b(), context.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b.a.b_2<com.f.a.c.c_2>
      create(
          DatabaseModule module,
          javax.a.a_2<SQLiteOpenHelper> openHelper,
          javax.a.a_2<Context> context) {
    return new DatabaseModule_ProvideStorIOSQLiteFactory(module, openHelper, context);
  }
}

package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Calls DatabaseModule.provideOpenHelper on every b(). Nothing is cached here, so each call yields
 * a new helper.
 */
public final class DatabaseModule_ProvideOpenHelperFactory implements b.a.b_2 {
  private final DatabaseModule module;

  private final javax.a.a_2<Context> context;

  public DatabaseModule_ProvideOpenHelperFactory(
      DatabaseModule module, javax.a.a_2<Context> context) {
    // These asserts run only when Java assertions are enabled. Otherwise a null provider is stored
    // and fails at its first use.
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
  }

  @Override
  public Object b() {
    return provideOpenHelper();
  }

  public SQLiteOpenHelper provideOpenHelper() {
    return b.a.c_2.a(
        module.provideOpenHelper(context.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b.a.b_2<SQLiteOpenHelper>
      create(DatabaseModule module, javax.a.a_2<Context> context) {
    return new DatabaseModule_ProvideOpenHelperFactory(module, context);
  }
}

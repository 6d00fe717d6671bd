/*
 * Produces the app's SQLiteOpenHelper by passing a Context from its provider to
 * DatabaseModule.provideOpenHelper on every get(). A null result is rejected with an exception,
 * and nothing is cached between calls.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseModule_ProvideOpenHelperFactory implements dagger.internal.Factory<SQLiteOpenHelper> {
  private final DatabaseModule module;

  private final javax.inject.Provider<Context> context;

  public DatabaseModule_ProvideOpenHelperFactory(
      DatabaseModule module, javax.inject.Provider<Context> context) {
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
  }

  @Override
  public SQLiteOpenHelper get() {
    return provideOpenHelper();
  }

  public SQLiteOpenHelper provideOpenHelper() {
    // The context provider is queried first. A null from the module throws NullPointerException
    // with the message below instead of returning null.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideOpenHelper(context.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<SQLiteOpenHelper>
      create(DatabaseModule module, javax.inject.Provider<Context> context) {
    return new DatabaseModule_ProvideOpenHelperFactory(module, context);
  }
}

/*
 * Turns UtilsModule's database-cleaner method into a Dagger Factory that feeds it the Context
 * provider's current value.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import com.lormetia.frontback.services.postjob.DatabaseCleaner;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the DatabaseCleaner built by UtilsModule.
 */
public final class DatabaseCleanerFactory implements Factory<DatabaseCleaner> {
  private final UtilsModule module;
  private final Provider<Context> contextProvider;

  public DatabaseCleanerFactory(UtilsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call builds through the module again; a null from the module becomes a
   * NullPointerException carrying the message below instead of a null handed to the consumer.
   */
  @Override
  public DatabaseCleaner get() {
    return Preconditions.checkNotNull(module.provideDatabaseCleaner(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DatabaseCleaner> create(UtilsModule module, Provider<Context> contextProvider) {
    return new DatabaseCleanerFactory(module, contextProvider);
  }
}

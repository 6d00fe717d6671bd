/*
 * Keeps AppModule and an unresolved StorIOSQLite Provider until a PostStore is requested.
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.common.database.dao.PostStore;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks AppModule for a new PostStore built from the StorIOSQLite instance.
 */
public final class PostStoreFactory implements Factory<PostStore> {
  private final AppModule module;
  private final Provider<StorIOSQLite> database;

  public PostStoreFactory(
      final AppModule module, 
      final Provider<StorIOSQLite> database) {
    assert module != null;
    this.module = module;
    assert database != null;
    this.database = database;
  }
  
  @Override
  public PostStore get() {
    // Reads the database Provider, forwards it to providePostStore, and converts a null result
    // into a NullPointerException.
    return Preconditions.checkNotNull(
        module.providePostStore(database.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PostStore> create(
      final AppModule module, 
      final Provider<StorIOSQLite> database) {
    return new PostStoreFactory(module, database);
  }
}

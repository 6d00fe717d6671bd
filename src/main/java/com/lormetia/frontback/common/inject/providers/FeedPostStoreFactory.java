/*
 * Defers building FeedPostStore until requested, holding AppModule and a StorIOSQLite Provider
 * that is read only inside get().
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks AppModule for a FeedPostStore built from the StorIOSQLite instance, and every call
 * constructs a new store.
 */
public final class FeedPostStoreFactory implements Factory<FeedPostStore> {
  private final AppModule module;
  private final Provider<StorIOSQLite> database;

  public FeedPostStoreFactory(
      final AppModule module, 
      final Provider<StorIOSQLite> database) {
    assert module != null;
    this.module = module;
    assert database != null;
    this.database = database;
  }
  
  @Override
  public FeedPostStore get() {
    // The database is resolved fresh on every call and passed to provideFeedPostStore. A null
    // store becomes a NullPointerException with the message given.
    return Preconditions.checkNotNull(
        module.provideFeedPostStore(database.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedPostStore> create(
      final AppModule module, 
      final Provider<StorIOSQLite> database) {
    return new FeedPostStoreFactory(module, database);
  }
}

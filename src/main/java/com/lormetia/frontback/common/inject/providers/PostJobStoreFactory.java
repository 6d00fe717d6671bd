/*
 * Supplies a PostJobStore on each get(). It pairs a StorIOSQLite with an ExoPlayer Cache, both
 * resolved from Providers, and passes them to AppModule.providePostJobStore.
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.common.database.dao.PostJobStore;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PostJobStoreFactory implements Factory<PostJobStore> {
  private final AppModule module;
  private final Provider<StorIOSQLite> database;
  /**
   * Supplies the ExoPlayer cache that PostJobStore takes as its second constructor argument.
   */
  private final Provider<com.google.android.exoplayer2.upstream.cache.Cache> cache;

  public PostJobStoreFactory(
      final AppModule module, 
      final Provider<StorIOSQLite> database, 
      final Provider<com.google.android.exoplayer2.upstream.cache.Cache> cache) {
    assert module != null;
    this.module = module;
    assert database != null;
    this.database = database;
    assert cache != null;
    this.cache = cache;
  }
  
  @Override
  public PostJobStore get() {
    // database is resolved before cache, matching providePostJobStore's parameter order. A null
    // store becomes a NullPointerException.
    return Preconditions.checkNotNull(
        module.providePostJobStore(database.get(), cache.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PostJobStore> create(
      final AppModule module, 
      final Provider<StorIOSQLite> database, 
      final Provider<com.google.android.exoplayer2.upstream.cache.Cache> cache) {
    return new PostJobStoreFactory(module, database, cache);
  }
}

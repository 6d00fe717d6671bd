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
   * The field named notifications supplies the ExoPlayer Cache, which is passed as the second
   * argument of providePostJobStore.
   */
  private final Provider<com.google.android.exoplayer2.upstream.cache.Cache> notifications;

  public PostJobStoreFactory(
      final AppModule module, 
      final Provider<StorIOSQLite> database, 
      final Provider<com.google.android.exoplayer2.upstream.cache.Cache> notifications) {
    assert module != null;
    this.module = module;
    assert database != null;
    this.database = database;
    assert notifications != null;
    this.notifications = notifications;
  }
  
  @Override
  public PostJobStore get() {
    // Both providers are resolved per call, and the result is a new PostJobStore. A null result
    // throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providePostJobStore(database.get(), notifications.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PostJobStore> create(
      final AppModule module, 
      final Provider<StorIOSQLite> database, 
      final Provider<com.google.android.exoplayer2.upstream.cache.Cache> notifications) {
    return new PostJobStoreFactory(module, database, notifications);
  }
}

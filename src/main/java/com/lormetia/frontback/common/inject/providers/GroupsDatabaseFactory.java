/*
 * Supplies a MembershipDao, whatever the class name suggests. It passes a StorIOSQLite from its
 * provider to GroupsModule.provideDatabaseHelper, which wraps it in a new MembershipDao.
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.common.database.dao.MembershipDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GroupsDatabaseFactory implements Factory<MembershipDao> {
  private final GroupsModule module;
  private final Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider;

  public GroupsDatabaseFactory(GroupsModule module, Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider) {
    assert module != null;
    this.module = module;
    assert storIOSQLiteProvider != null;
    this.storIOSQLiteProvider = storIOSQLiteProvider;
  }

  /**
   * Every call constructs another MembershipDao around whatever StorIOSQLite the provider returns,
   * so two DAOs share a database only if that provider returns the same StorIOSQLite.
   */
  @Override public MembershipDao get() {
    return Preconditions.checkNotNull(
        module.provideDatabaseHelper(storIOSQLiteProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MembershipDao> create(GroupsModule module, Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider) {
    return new GroupsDatabaseFactory(module, storIOSQLiteProvider);
  }
}

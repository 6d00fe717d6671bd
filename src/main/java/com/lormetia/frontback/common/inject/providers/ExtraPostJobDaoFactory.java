/*
 * Defers building ExtraPostJobDao until it is requested, keeping the StorIOSQLite Provider
 * unresolved until get().
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.common.database.dao.ExtraPostJobDao;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks AppModule for an ExtraPostJobDao built from the StorIOSQLite instance, and every call
 * constructs a new DAO.
 */
public final class ExtraPostJobDaoFactory implements Factory<ExtraPostJobDao> {
  private final AppModule module;
  private final Provider<StorIOSQLite> database;

  public ExtraPostJobDaoFactory(
      final AppModule module, 
      final Provider<StorIOSQLite> database) {
    // When assertions are disabled, a null argument is stored here and fails only once get()
    // dereferences it.
    assert module != null;
    this.module = module;
    assert database != null;
    this.database = database;
  }
  
  @Override
  public ExtraPostJobDao get() {
    // The database Provider is read on each call, so the new DAO uses whatever StorIOSQLite the
    // Provider returns at that moment. A null from the module is rejected with a
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideExtraPostJobDao(database.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExtraPostJobDao> create(
      final AppModule module, 
      final Provider<StorIOSQLite> database) {
    return new ExtraPostJobDaoFactory(module, database);
  }
}

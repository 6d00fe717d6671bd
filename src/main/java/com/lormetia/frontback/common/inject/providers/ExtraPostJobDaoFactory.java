package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.common.database.dao.ExtraPostJobDao;
import com.f.a.c.c_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() asks AppModule for an ExtraPostJobDao built from the c_2 instance, and every call
 * constructs a new DAO.
 */
public final class ExtraPostJobDaoFactory implements Factory<ExtraPostJobDao> {
  private final AppModule module;
  private final Provider<c_2> database;

  public ExtraPostJobDaoFactory(
      final AppModule module, 
      final Provider<c_2> database) {
    assert module != null;
    this.module = module;
    assert database != null;
    this.database = database;
  }
  
  @Override
  public ExtraPostJobDao get() {
    // A null result throws NullPointerException carrying the given message.
    return Preconditions.checkNotNull(
        module.provideExtraPostJobDao(database.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExtraPostJobDao> create(
      final AppModule module, 
      final Provider<c_2> database) {
    return new ExtraPostJobDaoFactory(module, database);
  }
}

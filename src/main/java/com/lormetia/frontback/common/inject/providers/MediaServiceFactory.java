/*
 * Supplies a MediaService on each get(). It resolves an ExtraPostJobDao and an ImageStore from its
 * Providers and hands them, in that order, to AppModule.provideMediaService.
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.common.database.dao.ExtraPostJobDao;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.services.postjob.MediaService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MediaServiceFactory implements Factory<MediaService> {
  private final AppModule module;
  /**
   * The field named database supplies the ExtraPostJobDao.
   */
  private final Provider<ExtraPostJobDao> database;
  /**
   * Despite its name, this field supplies the ImageStore.
   */
  private final Provider<ImageStore> utils;

  public MediaServiceFactory(
      final AppModule module, 
      final Provider<ExtraPostJobDao> database, 
      final Provider<ImageStore> utils) {
    assert module != null;
    this.module = module;
    assert database != null;
    this.database = database;
    assert utils != null;
    this.utils = utils;
  }
  
  @Override
  public MediaService get() {
    // database is resolved before utils, matching provideMediaService's parameter order. A null
    // service is rejected with a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideMediaService(database.get(), utils.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MediaService> create(
      final AppModule module, 
      final Provider<ExtraPostJobDao> database, 
      final Provider<ImageStore> utils) {
    return new MediaServiceFactory(module, database, utils);
  }
}

/*
 * Supplies a URLOpenHelper by handing the FrontbackService, a GroupDao, a UserStore and a
 * FeedPostStore to UtilsModule.provideUrlOpenHelper. All four providers are queried on each get()
 * in that order, and the factory holds nothing else. Every call therefore yields whatever object
 * the module builds from the current dependencies.
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.utils.URLOpenHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UrlOpenHelperFactory implements Factory<URLOpenHelper> {
  private final UtilsModule module;
  private final Provider<FrontbackService> serviceProvider;
  /**
   * sessionProvider yields a UserStore and captureDaoProvider a FeedPostStore. Only their
   * positions in the provideUrlOpenHelper call decide where each value goes.
   */
  private final Provider<GroupDao> daoProvider;
  private final Provider<UserStore> sessionProvider;
  private final Provider<FeedPostStore> captureDaoProvider;

  public UrlOpenHelperFactory(UtilsModule module, Provider<FrontbackService> serviceProvider,
      Provider<GroupDao> daoProvider, Provider<UserStore> sessionProvider,
      Provider<FeedPostStore> captureDaoProvider) {
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert daoProvider != null;
    this.daoProvider = daoProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert captureDaoProvider != null;
    this.captureDaoProvider = captureDaoProvider;
  }

  /**
   * A null helper from the module becomes a NullPointerException with the message below instead of
   * being injected.
   */
  @Override public URLOpenHelper get() {
    return Preconditions.checkNotNull(
        module.provideUrlOpenHelper(serviceProvider.get(), daoProvider.get(), sessionProvider.get(),
            captureDaoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes arguments in the same order as the constructor and returns a new factory on every call.
   */
  public static Factory<URLOpenHelper> create(UtilsModule module,
      Provider<FrontbackService> serviceProvider, Provider<GroupDao> daoProvider,
      Provider<UserStore> sessionProvider, Provider<FeedPostStore> captureDaoProvider) {
    return new UrlOpenHelperFactory(module, serviceProvider, daoProvider, sessionProvider,
        captureDaoProvider);
  }
}

/*
 * Assembles a UserRepository from five dependencies: a Context, the main and friends Retrofit
 * services, the UserStore and the CurrentUserManager. The constructor only stores the module and
 * the five providers. Nothing is resolved until get(), which pulls each dependency and passes them
 * to ServiceModule2.provideFriendsManager, so building this factory cannot fail on a dependency
 * that is not yet available.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.API.interactions.UserRepository;
import com.lormetia.frontback.API.services.FrontbackFriendsService;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.utils.CurrentUserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FrontbackApiFactory implements Factory<UserRepository> {
  private final ServiceModule2 module;
  private final Provider<Context> contextProvider;
  private final Provider<FrontbackService> frontbackServiceProvider;
  /**
   * Any Provider of FrontbackFriendsService fits here, for example a FriendsServiceFactory
   * obtained through its create method.
   */
  private final Provider<FrontbackFriendsService> friendsServiceProvider;
  /**
   * This provider yields a UserStore, whatever the field name suggests.
   */
  private final Provider<UserStore> databaseProvider;
  private final Provider<CurrentUserManager> utilsProvider;

  public FrontbackApiFactory(ServiceModule2 module,
                             Provider<Context> contextProvider,
                             Provider<FrontbackService> frontbackServiceProvider,
                             Provider<FrontbackFriendsService> friendsServiceProvider,
                             Provider<UserStore> databaseProvider,
                             Provider<CurrentUserManager> utilsProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert friendsServiceProvider != null;
    this.friendsServiceProvider = friendsServiceProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
  }

  /**
   * Arguments reach provideFriendsManager in its parameter order: context, main service, friends
   * service, UserStore, CurrentUserManager. A null result throws NullPointerException with the
   * message below.
   */
  @Override public UserRepository get() {
    return Preconditions.checkNotNull(
        module.provideFriendsManager(contextProvider.get(), frontbackServiceProvider.get(), friendsServiceProvider.get(), databaseProvider.get(), utilsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserRepository> create(ServiceModule2 module, Provider<Context> contextProvider, Provider<FrontbackService> frontbackServiceProvider, Provider<FrontbackFriendsService> friendsServiceProvider, Provider<UserStore> databaseProvider, Provider<CurrentUserManager> utilsProvider) {
    return new FrontbackApiFactory(module, contextProvider, frontbackServiceProvider, friendsServiceProvider, databaseProvider, utilsProvider);
  }
}

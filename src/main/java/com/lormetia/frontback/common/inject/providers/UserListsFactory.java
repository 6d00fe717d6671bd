/*
 * Supplies UserLists: at each get() it takes the main FrontbackService from its provider and
 * passes it to ServiceModule2.provideBlockManager. Only the module and that one provider are
 * stored.
 */
package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.API.interactions.UserLists;
import com.lormetia.frontback.API.services.FrontbackService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserListsFactory implements Factory<UserLists> {
  private final ServiceModule2 module;
  private final Provider<FrontbackService> serviceProvider;

  public UserListsFactory(ServiceModule2 module, Provider<FrontbackService> serviceProvider) {
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  /**
   * Because the service is fetched inside get(), the factory can be created before any
   * FrontbackService exists; a null UserLists causes NullPointerException.
   */
  @Override public UserLists get() {
    return Preconditions.checkNotNull(
        module.provideBlockManager(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserLists> create(ServiceModule2 module, Provider<FrontbackService> serviceProvider) {
    return new UserListsFactory(module, serviceProvider);
  }
}

package com.lormetia.frontback.common.inject.providers;

import com.lormetia.frontback.API.interactions.SocialActions;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.image.ShareSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds SocialActions through AppModule.provideSocialActions. Field names do not match the types
 * they hold.
 */
public final class SocialActionsFactory implements Factory<SocialActions> {
  private final AppModule module;
  private final Provider<FrontbackService> service;
  private final Provider<Analytics> preferenceStore;
  private final Provider<CurrentUserManager> utils;
  /**
   * The field named notifications holds the ShareSettings provider, and it is passed as the last
   * argument.
   */
  private final Provider<ShareSettings> notifications;

  public SocialActionsFactory(
      final AppModule module, 
      final Provider<FrontbackService> service, 
      final Provider<Analytics> preferenceStore, 
      final Provider<CurrentUserManager> utils, 
      final Provider<ShareSettings> notifications) {
    // These asserts are checked only with assertions enabled. Otherwise a null provider surfaces
    // as NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert service != null;
    this.service = service;
    assert preferenceStore != null;
    this.preferenceStore = preferenceStore;
    assert utils != null;
    this.utils = utils;
    assert notifications != null;
    this.notifications = notifications;
  }
  
  @Override
  public SocialActions get() {
    // The argument order must match provideSocialActions: service, Analytics, CurrentUserManager,
    // ShareSettings. All four are resolved again on every call.
    return Preconditions.checkNotNull(
        module.provideSocialActions(service.get(), preferenceStore.get(), utils.get(), notifications.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SocialActions> create(
      final AppModule module, 
      final Provider<FrontbackService> service, 
      final Provider<Analytics> preferenceStore, 
      final Provider<CurrentUserManager> utils, 
      final Provider<ShareSettings> notifications) {
    return new SocialActionsFactory(module, service, preferenceStore, utils, notifications);
  }
}

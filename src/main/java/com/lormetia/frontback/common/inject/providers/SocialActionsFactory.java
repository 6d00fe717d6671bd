/*
 * Holds AppModule and four Providers (FrontbackService, Analytics, CurrentUserManager and
 * ShareSettings) and resolves them only when a SocialActions is requested. Each get() therefore
 * builds a new SocialActions from the values the Providers return at that moment.
 */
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
 * Builds SocialActions through AppModule.provideSocialActions.
 */
public final class SocialActionsFactory implements Factory<SocialActions> {
  private final AppModule module;
  private final Provider<FrontbackService> service;
  /**
   * The Analytics supplied here is what AppModule receives under the parameter name
   * preferenceStore.
   */
  private final Provider<Analytics> analytics;
  private final Provider<CurrentUserManager> currentUserManager;
  private final Provider<ShareSettings> shareSettings;

  public SocialActionsFactory(
      final AppModule module, 
      final Provider<FrontbackService> service, 
      final Provider<Analytics> analytics, 
      final Provider<CurrentUserManager> currentUserManager, 
      final Provider<ShareSettings> shareSettings) {
    // These asserts check for null only when assertions are enabled. Otherwise a null Provider is
    // stored and fails at the first get().
    assert module != null;
    this.module = module;
    assert service != null;
    this.service = service;
    assert analytics != null;
    this.analytics = analytics;
    assert currentUserManager != null;
    this.currentUserManager = currentUserManager;
    assert shareSettings != null;
    this.shareSettings = shareSettings;
  }
  
  @Override
  public SocialActions get() {
    // Resolves service, analytics, currentUserManager and shareSettings in provideSocialActions's
    // parameter order. A null result becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideSocialActions(service.get(), analytics.get(), currentUserManager.get(), shareSettings.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SocialActions> create(
      final AppModule module, 
      final Provider<FrontbackService> service, 
      final Provider<Analytics> analytics, 
      final Provider<CurrentUserManager> currentUserManager, 
      final Provider<ShareSettings> shareSettings) {
    // Same as the constructor, but the result is typed as the Factory interface.
    return new SocialActionsFactory(module, service, analytics, currentUserManager, shareSettings);
  }
}

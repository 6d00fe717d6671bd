/*
 * Fills a ChangeUsernameActivity in two stages. All four providers go first to the shared
 * base-activity helpers. Two of them are then read again to set the activity's own
 * frontbackService and sessionManager fields. The providers are kept from construction and queried
 * only inside injectMembers.
 */
package com.lormetia.frontback.login;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.API.services.FrontbackService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeUsernameActivityInjector implements MembersInjector<ChangeUsernameActivity> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<FrontbackService> frontbackServiceProvider;

  private final Provider<AuthRepository2> authRepository2Provider;

  private final Provider<CurrentUserManager> currentUserManagerProvider;

  public ChangeUsernameActivityInjector(Provider<Analytics> analyticsProvider, 
      Provider<FrontbackService> frontbackServiceProvider, 
      Provider<AuthRepository2> authRepository2Provider, 
      Provider<CurrentUserManager> currentUserManagerProvider) {  
    // These assertions run only when assertions are enabled. With them off, a null provider is
    // stored silently and fails with NullPointerException at its first get() call.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert authRepository2Provider != null;
    this.authRepository2Provider = authRepository2Provider;
    assert currentUserManagerProvider != null;
    this.currentUserManagerProvider = currentUserManagerProvider;
  }

  /**
   * Static factory taking the constructor's parameters in the same order, returned as the
   * MembersInjector interface type.
   */
  public static MembersInjector<ChangeUsernameActivity> create(
      Provider<Analytics> analyticsProvider, 
      Provider<FrontbackService> frontbackServiceProvider, 
      Provider<AuthRepository2> authRepository2Provider, 
      Provider<CurrentUserManager> currentUserManagerProvider) {  
    return new ChangeUsernameActivityInjector(analyticsProvider, frontbackServiceProvider, authRepository2Provider, currentUserManagerProvider);
  }

  @Override
  public void injectMembers(ChangeUsernameActivity instance) {
    // Rejecting null before any get() means no dependency is created for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are filled before the activity's own fields below.
    BaseActivityMembersInjector.injectActivityTracker(instance, analyticsProvider);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackServiceProvider);
    BaseActivityMembersInjector.injectAuthRepository2(instance, authRepository2Provider);
    BaseActivityMembersInjector.injectCurrentUserManager(instance, currentUserManagerProvider);
    // A second get() on this provider; whether it yields the same instance the base helper
    // received depends on the provider's scoping.
    instance.frontbackService = frontbackServiceProvider.get();
    instance.sessionManager = currentUserManagerProvider.get();
  }
}

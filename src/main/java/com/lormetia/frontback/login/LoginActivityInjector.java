/*
 * Injects a LoginActivity in two stages. Four providers go to the shared base-activity helpers.
 * The activity's own signUpRequester and frontbackService are then set from the auth repository
 * provider and, again, the FrontbackService provider. All five providers are kept from
 * construction and used only inside injectMembers.
 */
package com.lormetia.frontback.login;

import com.lormetia.frontback.API.interactions.AuthRepository;
import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.API.services.FrontbackService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivityInjector implements MembersInjector<LoginActivity> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<FrontbackService> frontbackServiceProvider;

  private final Provider<AuthRepository2> authRepository2Provider;

  private final Provider<CurrentUserManager> currentUserManagerProvider;

  /**
   * The only provider not passed to the base helpers; it feeds signUpRequester alone.
   */
  private final Provider<AuthRepository> authRepositoryProvider;

  public LoginActivityInjector(Provider<Analytics> analyticsProvider, 
      Provider<FrontbackService> frontbackServiceProvider, 
      Provider<AuthRepository2> authRepository2Provider, 
      Provider<CurrentUserManager> currentUserManagerProvider, 
      Provider<AuthRepository> authRepositoryProvider) {  
    // These checks run only when assertions are enabled. With them off, a null provider is stored
    // and fails at its first get() call.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert authRepository2Provider != null;
    this.authRepository2Provider = authRepository2Provider;
    assert currentUserManagerProvider != null;
    this.currentUserManagerProvider = currentUserManagerProvider;
    assert authRepositoryProvider != null;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * Static factory taking the constructor's parameters in the same order.
   */
  public static MembersInjector<LoginActivity> create(
      Provider<Analytics> analyticsProvider, 
      Provider<FrontbackService> frontbackServiceProvider, 
      Provider<AuthRepository2> authRepository2Provider, 
      Provider<CurrentUserManager> currentUserManagerProvider, 
      Provider<AuthRepository> authRepositoryProvider) {  
    return new LoginActivityInjector(analyticsProvider, frontbackServiceProvider, authRepository2Provider, currentUserManagerProvider, authRepositoryProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Fails before any provider is touched, so no dependency is created for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members are filled before the activity's own fields below.
    BaseActivityMembersInjector.injectActivityTracker(instance, analyticsProvider);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackServiceProvider);
    BaseActivityMembersInjector.injectAuthRepository2(instance, authRepository2Provider);
    BaseActivityMembersInjector.injectCurrentUserManager(instance, currentUserManagerProvider);
    instance.signUpRequester = authRepositoryProvider.get();
    // frontbackServiceProvider is queried a second time here, after the base helper received it.
    // Whether both calls yield one instance depends on the provider's scoping.
    instance.frontbackService = frontbackServiceProvider.get();
  }
}

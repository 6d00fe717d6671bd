/*
 * Dagger MembersInjector that fills a ChangePasswordActivity from four Providers. create and the
 * constructor only store the providers. The objects are obtained later, when injectMembers runs,
 * and two of the providers feed both the shared base-activity fields and this activity's own
 * fields.
 */
package com.lormetia.frontback.settings;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills ChangePasswordActivity's fields: the base activity fields first, then service and
 * sessionManager.
 */
public final class ChangePasswordMembersInjector implements MembersInjector<ChangePasswordActivity> {
  /**
   * Feeds only the base activity tracker, through injectActivityTracker.
   */
  private final Provider<Analytics> analyticsProvider;

  private final Provider<FrontbackService> frontbackServiceProvider;

  private final Provider<AuthRepository2> authApiProvider;

  private final Provider<CurrentUserManager> currentUserManagerProvider;

  public ChangePasswordMembersInjector(Provider<Analytics> analyticsProvider,
      Provider<FrontbackService> frontbackServiceProvider,
      Provider<AuthRepository2> authApiProvider,
      Provider<CurrentUserManager> currentUserManagerProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, at its first get() call.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert authApiProvider != null;
    this.authApiProvider = authApiProvider;
    assert currentUserManagerProvider != null;
    this.currentUserManagerProvider = currentUserManagerProvider;
  }

  public static MembersInjector<ChangePasswordActivity> create(Provider<Analytics> analyticsProvider,
      Provider<FrontbackService> frontbackServiceProvider,
      Provider<AuthRepository2> authApiProvider,
      Provider<CurrentUserManager> currentUserManagerProvider) {  
      return new ChangePasswordMembersInjector(analyticsProvider, frontbackServiceProvider, authApiProvider, currentUserManagerProvider);
  }

  @Override
  public void injectMembers(ChangePasswordActivity instance) {
    // Fails before any provider is touched, so a null activity never causes a get() call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-activity fields are filled through the shared BaseActivityMembersInjector helpers, so
    // that part stays the same for every activity that extends the base class.
    BaseActivityMembersInjector.injectActivityTracker(instance, analyticsProvider);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackServiceProvider);
    BaseActivityMembersInjector.injectAuthRepository2(instance, authApiProvider);
    BaseActivityMembersInjector.injectCurrentUserManager(instance, currentUserManagerProvider);
    // frontbackServiceProvider and currentUserManagerProvider were already passed to the base
    // helpers above; these get() calls ask them again, and whether the same instance comes back
    // depends on the binding's scope.
    instance.service = frontbackServiceProvider.get();
    instance.sessionManager = currentUserManagerProvider.get();
  }
}

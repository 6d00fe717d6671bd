/*
 * Dagger members injector that copies one value from each of four providers into BaseActivity's
 * package-private fields. injectMembers and injectBaseActivity fill all four from the providers
 * given to the constructor, while the static inject methods each set a single field from a
 * provider passed in with the call. The constructor stores the providers without checking them, so
 * a null one fails only when injection calls get().
 */
package com.lormetia.frontback.common.activities;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;

public final class BaseActivityMembersInjector implements dagger.MembersInjector {
  private javax.inject.Provider<Analytics> activityTrackerProvider;
  private javax.inject.Provider<FrontbackService> frontbackServiceProvider;
  private javax.inject.Provider<AuthRepository2> authRepository2Provider;
  private javax.inject.Provider<CurrentUserManager> currentUserManagerProvider;

  public BaseActivityMembersInjector(
      javax.inject.Provider<Analytics> activityTrackerProvider, javax.inject.Provider<FrontbackService> frontbackServiceProvider, javax.inject.Provider<AuthRepository2> authRepository2Provider, javax.inject.Provider<CurrentUserManager> currentUserManagerProvider) {
    this.activityTrackerProvider = activityTrackerProvider;
    this.frontbackServiceProvider = frontbackServiceProvider;
    this.authRepository2Provider = authRepository2Provider;
    this.currentUserManagerProvider = currentUserManagerProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // The cast accepts any BaseActivity subclass, and null passes it to reach the check below; any
    // other type throws ClassCastException.
    injectBaseActivity((BaseActivity) instance);
  }

  /**
   * Each call asks every provider again, so whether two activities share an instance depends on
   * the provider's scope.
   */
  public void injectBaseActivity(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activityTracker = activityTrackerProvider.get();
    instance.frontbackService = frontbackServiceProvider.get();
    instance.authRepository2 = authRepository2Provider.get();
    instance.currentUserManager = currentUserManagerProvider.get();
  }

  /**
   * These static helpers have no null check: a null instance fails with a NullPointerException on
   * the field write.
   */
  public static void injectActivityTracker(
      BaseActivity instance, javax.inject.Provider<Analytics> activityTrackerProvider) {
    instance.activityTracker = activityTrackerProvider.get();
  }

  public static void injectFrontbackService(
      BaseActivity instance, javax.inject.Provider<FrontbackService> frontbackServiceProvider) {
    instance.frontbackService = frontbackServiceProvider.get();
  }

  public static void injectAuthRepository2(
      BaseActivity instance, javax.inject.Provider<AuthRepository2> authRepository2Provider) {
    instance.authRepository2 = authRepository2Provider.get();
  }

  public static void injectCurrentUserManager(
      BaseActivity instance, javax.inject.Provider<CurrentUserManager> currentUserManagerProvider) {
    instance.currentUserManager = currentUserManagerProvider.get();
  }
}

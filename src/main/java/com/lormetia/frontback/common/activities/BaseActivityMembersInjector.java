package com.lormetia.frontback.common.activities;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;

public final class BaseActivityMembersInjector implements b.a_2 {
  private javax.a.a_2<Analytics> activityTrackerProvider;
  private javax.a.a_2<FrontbackService> frontbackServiceProvider;
  private javax.a.a_2<AuthRepository2> dataManagerProvider;
  private javax.a.a_2<CurrentUserManager> preferencesProvider;

  @Override
  public void injectMembers(Object instance) {
    injectBaseActivity((BaseActivity) instance);
  }

  /**
   * A null instance fails fast. Otherwise each field is set from its own provider's b().
   */
  public void injectBaseActivity(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activityTracker = activityTrackerProvider.b();
    instance.frontbackService = frontbackServiceProvider.b();
    instance.dataManager = dataManagerProvider.b();
    instance.preferences = preferencesProvider.b();
  }

  /**
   * The static injectors set one field each, so fields can be injected separately. They do no null
   * check on the instance.
   */
  public static void injectActivityTracker(
      BaseActivity instance, javax.a.a_2<Analytics> activityTrackerProvider) {
    instance.activityTracker = activityTrackerProvider.b();
  }

  public static void injectFrontbackService(
      BaseActivity instance, javax.a.a_2<FrontbackService> frontbackServiceProvider) {
    instance.frontbackService = frontbackServiceProvider.b();
  }

  public static void injectDataManager(
      BaseActivity instance, javax.a.a_2<AuthRepository2> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.b();
  }

  public static void injectPreferences(
      BaseActivity instance, javax.a.a_2<CurrentUserManager> preferencesProvider) {
    instance.preferences = preferencesProvider.b();
  }
}

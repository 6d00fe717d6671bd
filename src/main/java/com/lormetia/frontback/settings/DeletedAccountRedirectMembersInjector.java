/*
 * Dagger MembersInjector that fills a DeletedAccountRedirectActivity from five Providers. The
 * constructor and create only store the providers, so nothing is obtained until injectMembers
 * runs. injectMembers first fills the shared base-activity fields through
 * BaseActivityMembersInjector and then sets the activity's navigator from the AccountController
 * provider.
 */
package com.lormetia.frontback.settings;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.settings.account.AccountController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeletedAccountRedirectMembersInjector implements MembersInjector<DeletedAccountRedirectActivity> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<FrontbackService> frontbackServiceProvider;

  private final Provider<AuthRepository2> authApiProvider;

  private final Provider<CurrentUserManager> currentUserManagerProvider;

  /**
   * The only provider used solely by this activity; the other four go to the base-activity
   * helpers.
   */
  private final Provider<AccountController> accountControllerProvider;

  public DeletedAccountRedirectMembersInjector(Provider<Analytics> analyticsProvider,
      Provider<FrontbackService> frontbackServiceProvider,
      Provider<AuthRepository2> authApiProvider,
      Provider<CurrentUserManager> currentUserManagerProvider,
      Provider<AccountController> accountControllerProvider) {  
    // Checked only when assertions are enabled; with them off, a null provider is kept and fails
    // at its first get() in injectMembers.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert authApiProvider != null;
    this.authApiProvider = authApiProvider;
    assert currentUserManagerProvider != null;
    this.currentUserManagerProvider = currentUserManagerProvider;
    assert accountControllerProvider != null;
    this.accountControllerProvider = accountControllerProvider;
  }

  /**
   * Takes the same arguments in the same order as the constructor and returns the injector typed
   * as MembersInjector, so callers depend only on the interface.
   */
  public static MembersInjector<DeletedAccountRedirectActivity> create(
      Provider<Analytics> analyticsProvider,
      Provider<FrontbackService> frontbackServiceProvider,
      Provider<AuthRepository2> authApiProvider,
      Provider<CurrentUserManager> currentUserManagerProvider,
      Provider<AccountController> accountControllerProvider) {  
      return new DeletedAccountRedirectMembersInjector(analyticsProvider, frontbackServiceProvider, authApiProvider, currentUserManagerProvider, accountControllerProvider);
  }

  @Override
  public void injectMembers(DeletedAccountRedirectActivity instance) {
    // A null activity is rejected before any provider is asked for an object.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base helpers run first, so the base-class fields are already set when the activity's own
    // navigator field is assigned.
    BaseActivityMembersInjector.injectActivityTracker(instance, analyticsProvider);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackServiceProvider);
    BaseActivityMembersInjector.injectAuthRepository2(instance, authApiProvider);
    BaseActivityMembersInjector.injectCurrentUserManager(instance, currentUserManagerProvider);
    // navigator receives the AccountController from accountControllerProvider.
    instance.navigator = accountControllerProvider.get();
  }
}

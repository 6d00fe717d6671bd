package com.lormetia.frontback.settings;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.settings.account.AccountController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills DeletedAccountRedirectActivity's base fields, then navigator.
 */
public final class DeletedAccountRedirectMembersInjector implements MembersInjector<DeletedAccountRedirectActivity> {
  private final Provider<Analytics> sessionProvider;

  private final Provider<FrontbackService> frontbackServiceProvider;

  private final Provider<AuthRepository2> authApiProvider;

  private final Provider<CurrentUserManager> utilsProvider;

  private final Provider<AccountController> settingsProvider;

  public DeletedAccountRedirectMembersInjector(Provider<Analytics> sessionProvider,
      Provider<FrontbackService> frontbackServiceProvider,
      Provider<AuthRepository2> authApiProvider,
      Provider<CurrentUserManager> utilsProvider,
      Provider<AccountController> settingsProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails at its first get().
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert authApiProvider != null;
    this.authApiProvider = authApiProvider;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<DeletedAccountRedirectActivity> create(
      Provider<Analytics> sessionProvider,
      Provider<FrontbackService> frontbackServiceProvider,
      Provider<AuthRepository2> authApiProvider,
      Provider<CurrentUserManager> utilsProvider,
      Provider<AccountController> settingsProvider) {  
      return new DeletedAccountRedirectMembersInjector(sessionProvider, frontbackServiceProvider, authApiProvider, utilsProvider, settingsProvider);
  }

  @Override
  public void injectMembers(DeletedAccountRedirectActivity instance) {
    // Fails fast with a message rather than at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectActivityTracker(instance, sessionProvider);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackServiceProvider);
    BaseActivityMembersInjector.injectDataManager(instance, authApiProvider);
    BaseActivityMembersInjector.injectPreferences(instance, utilsProvider);
    // navigator receives the AccountController from settingsProvider.
    instance.navigator = settingsProvider.get();
  }
}

/*
 * Dagger members injector for SocialShareView with five providers fixed at construction.
 * injectMembers first rejects a null target, then copies one value from each provider into the
 * matching field. The fields are set in a fixed order, and each provider is called once per
 * injection.
 */
package com.lormetia.frontback.capture.views;

import dagger.MembersInjector;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.SocialAccounts;
import com.lormetia.frontback.API.services.TumblrService;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.image.ShareSettings;

import javax.inject.Provider;

/**
 * Fills the injected fields of SocialShareView, one provider per field.
 */
public final class SocialShareViewInjector implements MembersInjector<SocialShareView> {
  /**
   * Each provider is stored as given and matched by position to the field of the same kind in
   * injectMembers.
   */
  private final Provider<ShareSettings> shareSettingsProvider;
  private final Provider<CurrentUserManager> userManagerProvider;
  private final Provider<SocialAccounts> socialAccountsProvider;
  private final Provider<TumblrService> tumblrServiceProvider;
  private final Provider<AuthRepository2> socialAuthServiceProvider;

  public SocialShareViewInjector(Provider<ShareSettings> shareSettingsProvider, Provider<CurrentUserManager> userManagerProvider, Provider<SocialAccounts> socialAccountsProvider, Provider<TumblrService> tumblrServiceProvider, Provider<AuthRepository2> socialAuthServiceProvider) {  
    // These asserts run only when Java assertions are enabled. Without them, a null provider is
    // stored and fails only when injectMembers calls get on it.
    assert shareSettingsProvider != null;
    this.shareSettingsProvider = shareSettingsProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert socialAccountsProvider != null;
    this.socialAccountsProvider = socialAccountsProvider;
    assert tumblrServiceProvider != null;
    this.tumblrServiceProvider = tumblrServiceProvider;
    assert socialAuthServiceProvider != null;
    this.socialAuthServiceProvider = socialAuthServiceProvider;  
  }

  @Override
  public void injectMembers(SocialShareView instance) {  
    // A null target throws before any provider is called, so no provider work is wasted.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    // Each call asks every provider again.
    instance.shareSettings = shareSettingsProvider.get();  
    instance.userManager = userManagerProvider.get();  
    instance.socialAccounts = socialAccountsProvider.get();  
    instance.tumblrService = tumblrServiceProvider.get();  
    instance.socialAuthService = socialAuthServiceProvider.get();  
  }

  /**
   * Static factory that returns a new injector for the same five providers, in the same order as
   * the constructor.
   */
  public static MembersInjector<SocialShareView> create(Provider<ShareSettings> shareSettingsProvider, Provider<CurrentUserManager> userManagerProvider, Provider<SocialAccounts> socialAccountsProvider, Provider<TumblrService> tumblrServiceProvider, Provider<AuthRepository2> socialAuthServiceProvider) {  
    return new SocialShareViewInjector(shareSettingsProvider, userManagerProvider, socialAccountsProvider, tumblrServiceProvider, socialAuthServiceProvider);
  }
}

package com.lormetia.frontback.capture.views;

import dagger.MembersInjector;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.SocialAccounts;
import com.lormetia.frontback.API.services.TumblrService;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.image.ShareSettings;

import javax.inject.Provider;

/**
 * Fills the injected fields of SocialShareView, one provider per field. Go by each provider's
 * generic type, not its name, for what it supplies.
 */
public final class SocialShareViewInjector implements MembersInjector<SocialShareView> {
  private final Provider<ShareSettings> analyticsProvider;
  private final Provider<CurrentUserManager> fileUtilsProvider;
  private final Provider<SocialAccounts> cacheProvider;
  private final Provider<TumblrService> shareServiceProvider;
  private final Provider<AuthRepository2> apiServiceProvider;

  public SocialShareViewInjector(Provider<ShareSettings> analyticsProvider, Provider<CurrentUserManager> fileUtilsProvider, Provider<SocialAccounts> cacheProvider, Provider<TumblrService> shareServiceProvider, Provider<AuthRepository2> apiServiceProvider) {  
    // These asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // fails later on get().
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert fileUtilsProvider != null;
    this.fileUtilsProvider = fileUtilsProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert shareServiceProvider != null;
    this.shareServiceProvider = shareServiceProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;  
  }

  @Override
  public void injectMembers(SocialShareView instance) {  
    // A null instance fails here with a clear message instead of at the first field write.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    // By type: ShareSettings goes into isFacebookShareSelected, CurrentUserManager into
    // shareSettings, SocialAccounts into tumblrBlogLoader, TumblrService into tumblrService and
    // AuthRepository2 into socialAuthService. Each call asks every provider again.
    instance.isFacebookShareSelected = analyticsProvider.get();  
    instance.shareSettings = fileUtilsProvider.get();  
    instance.tumblrBlogLoader = cacheProvider.get();  
    instance.tumblrService = shareServiceProvider.get();  
    instance.socialAuthService = apiServiceProvider.get();  
  }

  public static MembersInjector<SocialShareView> create(Provider<ShareSettings> analyticsProvider, Provider<CurrentUserManager> fileUtilsProvider, Provider<SocialAccounts> cacheProvider, Provider<TumblrService> shareServiceProvider, Provider<AuthRepository2> apiServiceProvider) {  
    return new SocialShareViewInjector(analyticsProvider, fileUtilsProvider, cacheProvider, shareServiceProvider, apiServiceProvider);
  }
}

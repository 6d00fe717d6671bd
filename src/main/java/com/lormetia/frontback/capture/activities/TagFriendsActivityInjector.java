/*
 * Dagger members injector for TagFriendsActivity that holds five providers. injectMembers rejects
 * a null target, hands the analytics, service, auth and current-user providers to
 * BaseActivityMembersInjector for the base-activity fields, then assigns userApi from the fifth
 * provider. Base fields always come first and the screen's own field last, the same order
 * NearbyPlacesActivityInjector uses, except that here the extra field comes from its own UserLists
 * provider.
 */
package com.lormetia.frontback.capture.activities;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.UserLists;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;

public final class TagFriendsActivityInjector implements MembersInjector<TagFriendsActivity> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<FrontbackService> frontbackServiceProvider;

  private final Provider<AuthRepository2> authRepositoryProvider;

  private final Provider<CurrentUserManager> userManagerProvider;

  private final Provider<UserLists> userApiProvider;

  public TagFriendsActivityInjector(Provider<Analytics> analyticsProvider, Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> authRepositoryProvider, Provider<CurrentUserManager> userManagerProvider, Provider<UserLists> userApiProvider) {  
    // Checked only when assertions are enabled; otherwise a null provider is stored and only fails
    // when injectMembers calls it.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert authRepositoryProvider != null;
    this.authRepositoryProvider = authRepositoryProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert userApiProvider != null;
    this.userApiProvider = userApiProvider;
  }

  /**
   * Static factory doing the same stores as the constructor, returned as MembersInjector.
   */
  public static MembersInjector<TagFriendsActivity> create(Provider<Analytics> analyticsProvider, Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> authRepositoryProvider, Provider<CurrentUserManager> userManagerProvider, Provider<UserLists> userApiProvider) {  
      return new TagFriendsActivityInjector(analyticsProvider, frontbackServiceProvider, authRepositoryProvider, userManagerProvider, userApiProvider);
  }

  @Override
  public void injectMembers(TagFriendsActivity instance) {  
    // Rejecting null first means no field is assigned on a failed call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectActivityTracker(instance, analyticsProvider);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackServiceProvider);
    BaseActivityMembersInjector.injectAuthRepository2(instance, authRepositoryProvider);
    BaseActivityMembersInjector.injectCurrentUserManager(instance, userManagerProvider);
    // TagFriendsActivity reads this package-visible field in loadPage, so injection has to finish
    // before any page is requested.
    instance.userApi = userApiProvider.get();
  }
}

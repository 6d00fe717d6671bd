package com.lormetia.frontback.capture.activities;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.UserLists;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;

/**
 * Same as the base-activity injection, plus userApi, which TagFriendsActivity's reload and
 * loadPage call.
 */
public final class TagFriendsActivityInjector implements MembersInjector<TagFriendsActivity> {
  private final Provider<Analytics> sessionProvider;

  private final Provider<FrontbackService> frontbackServiceProvider;

  private final Provider<AuthRepository2> placeApiProvider;

  private final Provider<CurrentUserManager> preferencesProvider;

  private final Provider<UserLists> userApiProvider;

  public TagFriendsActivityInjector(Provider<Analytics> sessionProvider, Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> placeApiProvider, Provider<CurrentUserManager> preferencesProvider, Provider<UserLists> userApiProvider) {  
    // These checks run only with assertions enabled. Otherwise a null provider fails only when
    // get() is called.
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert placeApiProvider != null;
    this.placeApiProvider = placeApiProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert userApiProvider != null;
    this.userApiProvider = userApiProvider;
  }

  public static MembersInjector<TagFriendsActivity> create(Provider<Analytics> sessionProvider, Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> placeApiProvider, Provider<CurrentUserManager> preferencesProvider, Provider<UserLists> userApiProvider) {  
      return new TagFriendsActivityInjector(sessionProvider, frontbackServiceProvider, placeApiProvider, preferencesProvider, userApiProvider);
  }

  @Override
  public void injectMembers(TagFriendsActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectActivityTracker(instance, sessionProvider);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackServiceProvider);
    BaseActivityMembersInjector.injectDataManager(instance, placeApiProvider);
    BaseActivityMembersInjector.injectPreferences(instance, preferencesProvider);
    // userApi is written directly, so the field must stay non-private. Every page request in the
    // activity goes through it.
    instance.userApi = userApiProvider.get();
  }
}

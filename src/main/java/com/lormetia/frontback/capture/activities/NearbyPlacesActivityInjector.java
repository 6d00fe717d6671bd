package com.lormetia.frontback.capture.activities;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;

/**
 * Fills NearbyPlacesActivity's fields from providers. The base-activity fields are set first, then
 * searchService.
 */
public final class NearbyPlacesActivityInjector implements MembersInjector<NearbyPlacesActivity> {
  private final Provider<Analytics> sessionProvider;

  private final Provider<FrontbackService> frontbackServiceProvider;

  private final Provider<AuthRepository2> placeApiProvider;

  private final Provider<CurrentUserManager> preferencesProvider;

  public NearbyPlacesActivityInjector(Provider<Analytics> sessionProvider, Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> placeApiProvider, Provider<CurrentUserManager> preferencesProvider) {  
    // These checks run only with assertions enabled. Otherwise a null provider is accepted here
    // and fails later on get().
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert placeApiProvider != null;
    this.placeApiProvider = placeApiProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<NearbyPlacesActivity> create(Provider<Analytics> sessionProvider, Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> placeApiProvider, Provider<CurrentUserManager> preferencesProvider) {  
      return new NearbyPlacesActivityInjector(sessionProvider, frontbackServiceProvider, placeApiProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(NearbyPlacesActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectActivityTracker(instance, sessionProvider);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackServiceProvider);
    BaseActivityMembersInjector.injectDataManager(instance, placeApiProvider);
    BaseActivityMembersInjector.injectPreferences(instance, preferencesProvider);
    // frontbackServiceProvider is asked a second time, so this may be a different instance from
    // the base field unless the provider returns a shared one.
    instance.searchService = frontbackServiceProvider.get();
  }
}

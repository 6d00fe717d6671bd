/*
 * Dagger members injector that fills a NearbyPlacesActivity's dependencies from four providers.
 * The constructor only stores the providers; injectMembers rejects a null target, hands each
 * provider to BaseActivityMembersInjector for the base-activity fields, and last sets the
 * activity's own searchService field. The FrontbackService provider is both handed to the base
 * step and called directly for searchService, so whether those fields share one instance depends
 * on how that provider is scoped.
 */
package com.lormetia.frontback.capture.activities;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;

public final class NearbyPlacesActivityInjector implements MembersInjector<NearbyPlacesActivity> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<FrontbackService> frontbackServiceProvider;

  private final Provider<AuthRepository2> authRepositoryProvider;

  private final Provider<CurrentUserManager> userManagerProvider;

  public NearbyPlacesActivityInjector(Provider<Analytics> analyticsProvider, Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> authRepositoryProvider, Provider<CurrentUserManager> userManagerProvider) {  
    // These asserts are checked only when assertions are enabled; otherwise a null provider is
    // stored unchecked and only surfaces when injectMembers uses it.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert authRepositoryProvider != null;
    this.authRepositoryProvider = authRepositoryProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  /**
   * Static factory that does the same stores as the constructor and returns the injector typed as
   * MembersInjector.
   */
  public static MembersInjector<NearbyPlacesActivity> create(Provider<Analytics> analyticsProvider, Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> authRepositoryProvider, Provider<CurrentUserManager> userManagerProvider) {  
      return new NearbyPlacesActivityInjector(analyticsProvider, frontbackServiceProvider, authRepositoryProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(NearbyPlacesActivity instance) {  
    // Rejecting a null target before any assignment means a failed call leaves no field
    // half-injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled first through the shared helper, the same order
    // TagFriendsActivityInjector uses.
    BaseActivityMembersInjector.injectActivityTracker(instance, analyticsProvider);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackServiceProvider);
    BaseActivityMembersInjector.injectAuthRepository2(instance, authRepositoryProvider);
    BaseActivityMembersInjector.injectCurrentUserManager(instance, userManagerProvider);
    // searchService is package-visible on the activity, which lets this injector in the same
    // package assign it directly.
    instance.searchService = frontbackServiceProvider.get();
  }
}

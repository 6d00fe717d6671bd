/*
 * Fills a CreateAccountActivity's four dependency fields directly from their providers, with no
 * base-activity helper stage. The providers are stored at construction. Each is queried once per
 * injectMembers call, in field order.
 */
package com.lormetia.frontback.login;

import com.lormetia.frontback.API.interactions.AuthRepository;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateAccountActivityInjector implements MembersInjector<CreateAccountActivity> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CurrentUserManager> currentUserManagerProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  public CreateAccountActivityInjector(Provider<AuthRepository> authRepositoryProvider, 
      Provider<AnalyticsTracker> analyticsTrackerProvider, 
      Provider<CurrentUserManager> currentUserManagerProvider, 
      Provider<GroupRepository> groupRepositoryProvider) {  
    // These checks apply only when assertions are enabled. Otherwise a null provider is accepted
    // and the failure surfaces at its get() call.
    assert authRepositoryProvider != null;
    this.authRepositoryProvider = authRepositoryProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    assert currentUserManagerProvider != null;
    this.currentUserManagerProvider = currentUserManagerProvider;
    assert groupRepositoryProvider != null;
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  /**
   * Factory taking the constructor's parameters in the same order. Every parameter has a distinct
   * type, so swapping two providers would not compile.
   */
  public static MembersInjector<CreateAccountActivity> create(
      Provider<AuthRepository> authRepositoryProvider, 
      Provider<AnalyticsTracker> analyticsTrackerProvider, 
      Provider<CurrentUserManager> currentUserManagerProvider, 
      Provider<GroupRepository> groupRepositoryProvider) {  
    return new CreateAccountActivityInjector(authRepositoryProvider, analyticsTrackerProvider, currentUserManagerProvider, groupRepositoryProvider);
  }

  @Override
  public void injectMembers(CreateAccountActivity instance) {
    // Throwing before any get() keeps the providers from creating objects that would have no
    // target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.accountApi = authRepositoryProvider.get();
    instance.tracker = analyticsTrackerProvider.get();
    instance.userSession = currentUserManagerProvider.get();
    instance.groupApi = groupRepositoryProvider.get();
  }
}

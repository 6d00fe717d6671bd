/*
 * Fills a UserGroupsActivity's fields from five providers kept since construction. The four shared
 * base providers go to the BaseActivityMembersInjector helpers, and groupsApiProvider is fetched
 * with get() and written straight to groupsApi. The class follows the same pattern as the
 * GroupDetails and Groups injectors, minus their DAO and cache fields.
 */
package com.lormetia.frontback.groups;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class UserGroupsActivityMembersInjector implements MembersInjector<UserGroupsActivity> {
  private final Provider<Analytics> appProvider;
  private final Provider<FrontbackService> frontbackServiceProvider;
  private final Provider<AuthRepository2> apiProvider;
  private final Provider<CurrentUserManager> utilsProvider;
  private final Provider<GroupRepository> groupsApiProvider;

  public UserGroupsActivityMembersInjector(Provider<Analytics> appProvider,
      Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> apiProvider,
      Provider<CurrentUserManager> utilsProvider,
      Provider<GroupRepository> groupsApiProvider) {  
    // These asserts only check when assertions are enabled. Otherwise a null provider is stored
    // silently; for groupsApiProvider the failure appears later as a NullPointerException at get()
    // in injectMembers.
    assert appProvider != null;
    this.appProvider = appProvider;  
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;  
    assert apiProvider != null;
    this.apiProvider = apiProvider;  
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;  
    assert groupsApiProvider != null;
    this.groupsApiProvider = groupsApiProvider;
  }

  public static MembersInjector<UserGroupsActivity> create(Provider<Analytics> appProvider,
      Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> apiProvider,
      Provider<CurrentUserManager> utilsProvider,
      Provider<GroupRepository> groupsApiProvider) {  
      return new UserGroupsActivityMembersInjector(appProvider, frontbackServiceProvider, apiProvider, utilsProvider, groupsApiProvider);
  }

  @Override
  public void injectMembers(UserGroupsActivity instance) {
    // A null activity is rejected before any provider is used, so no get() runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectActivityTracker(instance, appProvider);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackServiceProvider);
    BaseActivityMembersInjector.injectAuthRepository2(instance, apiProvider);
    BaseActivityMembersInjector.injectCurrentUserManager(instance, utilsProvider);
    // groupsApi is the only field this class sets directly. Its get() runs on every injection, so
    // whether the repository is fresh or shared depends on how the provider is scoped.
    instance.groupsApi = groupsApiProvider.get();
  }
}

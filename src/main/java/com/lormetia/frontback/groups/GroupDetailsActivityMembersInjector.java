/*
 * Fills a GroupDetailsActivity's fields from six Dagger providers stored at construction. The
 * first four providers go to the shared BaseActivityMembersInjector helpers, which are given the
 * provider itself and not a fetched value. The last two are fetched here with get() and written
 * straight into the activity's groupsApi and membershipDao fields. create and the constructor take
 * the providers in the same order.
 */
package com.lormetia.frontback.groups;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.MembershipDao;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GroupDetailsActivityMembersInjector implements MembersInjector<GroupDetailsActivity> {
  private final Provider<Analytics> appProvider;
  private final Provider<FrontbackService> frontbackServiceProvider;
  private final Provider<AuthRepository2> apiProvider;
  private final Provider<CurrentUserManager> utilsProvider;
  private final Provider<GroupRepository> groupsApiProvider;
  private final Provider<MembershipDao> membershipDaoProvider;

  public GroupDetailsActivityMembersInjector(Provider<Analytics> appProvider,
      Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> apiProvider,
      Provider<CurrentUserManager> utilsProvider, Provider<GroupRepository> groupsApiProvider,
      Provider<MembershipDao> membershipDaoProvider) {  
    // These asserts run only when the JVM has assertions enabled. Without them a null provider is
    // stored silently and fails later; for the last two providers that failure is a
    // NullPointerException at get() in injectMembers.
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
    assert membershipDaoProvider != null;
    this.membershipDaoProvider = membershipDaoProvider;
  }

  public static MembersInjector<GroupDetailsActivity> create(Provider<Analytics> appProvider,
      Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> apiProvider,
      Provider<CurrentUserManager> utilsProvider, Provider<GroupRepository> groupsApiProvider,
      Provider<MembershipDao> membershipDaoProvider) {  
      // Static factory with the same parameter order as the constructor; it adds no checks of its
      // own.
      return new GroupDetailsActivityMembersInjector(appProvider, frontbackServiceProvider, apiProvider, utilsProvider, groupsApiProvider, membershipDaoProvider);
  }

  @Override
  public void injectMembers(GroupDetailsActivity instance) {
    // A null activity is rejected before any provider is touched, so no get() runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectActivityTracker(instance, appProvider);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackServiceProvider);
    BaseActivityMembersInjector.injectAuthRepository2(instance, apiProvider);
    BaseActivityMembersInjector.injectCurrentUserManager(instance, utilsProvider);
    // get() runs on every injection, so whether two activities share these objects depends on how
    // the providers are scoped.
    instance.groupsApi = groupsApiProvider.get();
    instance.membershipDao = membershipDaoProvider.get();
  }
}

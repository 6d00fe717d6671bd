/*
 * Fills the injected fields of an ArchivedMembersActivity from seven providers. A caller builds
 * the injector through create or the constructor, which only stores the providers, and later calls
 * injectMembers or injectActivity on an activity; no provider is read before that call. The four
 * shared base fields are set by handing their providers to BaseActivityMembersInjector, and the
 * three activity-specific fields are set from each provider's get(). The injector keeps no
 * per-activity state, so one instance can fill any number of activities.
 */
package com.lormetia.frontback.groups.activities;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.MembershipDao;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;

public final class ArchivedMembersActivityMembersInjector implements dagger.MembersInjector {
  /**
   * Providers stay unresolved; each injection calls get() again, so whether two activities share
   * an object depends on how the provider returns values.
   */
  private final javax.inject.Provider<Analytics> analytics;
  private final javax.inject.Provider<FrontbackService> frontbackService;
  private final javax.inject.Provider<AuthRepository2> authRepository2;
  private final javax.inject.Provider<CurrentUserManager> currentUserManager;
  private final javax.inject.Provider<GroupRepository> groupRepository;
  private final javax.inject.Provider<MembershipDao> membershipDao;
  private final javax.inject.Provider<GroupDao> groupDao;

  @Override
  public void injectMembers(Object instance) {
    // The raw MembersInjector interface passes Object, so an argument that is not an
    // ArchivedMembersActivity throws ClassCastException here, while null passes the cast and is
    // rejected in injectActivity.
    injectActivity((ArchivedMembersActivity) instance);
  }

  public ArchivedMembersActivityMembersInjector(javax.inject.Provider<Analytics> analytics, javax.inject.Provider<FrontbackService> frontbackService, javax.inject.Provider<AuthRepository2> authRepository2, javax.inject.Provider<CurrentUserManager> currentUserManager, javax.inject.Provider<GroupRepository> groupRepository, javax.inject.Provider<MembershipDao> membershipDao, javax.inject.Provider<GroupDao> groupDao) {  
    // These asserts check only when assertions are enabled; otherwise a null provider is accepted
    // and stored as is.
    assert analytics != null;
    this.analytics = analytics;
    assert frontbackService != null;
    this.frontbackService = frontbackService;
    assert authRepository2 != null;
    this.authRepository2 = authRepository2;
    assert currentUserManager != null;
    this.currentUserManager = currentUserManager;
    assert groupRepository != null;
    this.groupRepository = groupRepository;
    assert membershipDao != null;
    this.membershipDao = membershipDao;
    assert groupDao != null;
    this.groupDao = groupDao;
  }

  public static dagger.MembersInjector<ArchivedMembersActivity> create(javax.inject.Provider<Analytics> analytics, javax.inject.Provider<FrontbackService> frontbackService, javax.inject.Provider<AuthRepository2> authRepository2, javax.inject.Provider<CurrentUserManager> currentUserManager, javax.inject.Provider<GroupRepository> groupRepository, javax.inject.Provider<MembershipDao> membershipDao, javax.inject.Provider<GroupDao> groupDao) {  
      return new ArchivedMembersActivityMembersInjector(analytics, frontbackService, authRepository2, currentUserManager, groupRepository, membershipDao, groupDao);
  }

  public void injectActivity(ArchivedMembersActivity instance) {  
    // Checking first means a null never reaches the base helper calls below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are filled before the subclass fields, and the base helpers receive the provider
    // itself rather than a resolved value.
    BaseActivityMembersInjector.injectActivityTracker(instance, analytics);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackService);
    BaseActivityMembersInjector.injectAuthRepository2(instance, authRepository2);
    BaseActivityMembersInjector.injectCurrentUserManager(instance, currentUserManager);
    // The GroupRepository value goes into the field named groupMembersApi; the two database fields
    // take their DAO types directly.
    instance.groupMembersApi = groupRepository.get();
    instance.membershipDao = membershipDao.get();
    instance.groupDao = groupDao.get();
  }
}

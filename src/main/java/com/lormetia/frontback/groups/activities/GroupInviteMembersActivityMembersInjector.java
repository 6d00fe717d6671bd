/*
 * Fills a GroupInviteMembersActivity's injected fields from five providers. Construction only
 * stores them; injectMembers or injectActivity reads them for one activity at a time. The four
 * base fields go through BaseActivityMembersInjector with their providers, and the activity's
 * single own field comes from the GroupRepository provider.
 */
package com.lormetia.frontback.groups.activities;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;

public final class GroupInviteMembersActivityMembersInjector implements dagger.MembersInjector {
  /**
   * Providers stay unresolved; each injection calls get() again.
   */
  private final javax.inject.Provider<Analytics> analytics;
  private final javax.inject.Provider<FrontbackService> frontbackService;
  private final javax.inject.Provider<AuthRepository2> authRepository2;
  private final javax.inject.Provider<CurrentUserManager> currentUserManager;
  private final javax.inject.Provider<GroupRepository> groupRepository;

  @Override
  public void injectMembers(Object instance) {
    // A non-GroupInviteMembersActivity argument throws ClassCastException here; null is rejected
    // in injectActivity.
    injectActivity((GroupInviteMembersActivity) instance);
  }

  public GroupInviteMembersActivityMembersInjector(javax.inject.Provider<Analytics> analytics, javax.inject.Provider<FrontbackService> frontbackService, javax.inject.Provider<AuthRepository2> authRepository2, javax.inject.Provider<CurrentUserManager> currentUserManager, javax.inject.Provider<GroupRepository> groupRepository) {  
    // Asserts check only when assertions are enabled; otherwise null providers are stored.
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
  }

  public static dagger.MembersInjector<GroupInviteMembersActivity> create(javax.inject.Provider<Analytics> analytics, javax.inject.Provider<FrontbackService> frontbackService, javax.inject.Provider<AuthRepository2> authRepository2, javax.inject.Provider<CurrentUserManager> currentUserManager, javax.inject.Provider<GroupRepository> groupRepository) {  
      return new GroupInviteMembersActivityMembersInjector(analytics, frontbackService, authRepository2, currentUserManager, groupRepository);
  }

  public void injectActivity(GroupInviteMembersActivity instance) {  
    // Checked before any helper call so none receives a null activity.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectActivityTracker(instance, analytics);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackService);
    BaseActivityMembersInjector.injectAuthRepository2(instance, authRepository2);
    BaseActivityMembersInjector.injectCurrentUserManager(instance, currentUserManager);
    // The GroupRepository value lands in groupApi, set after the base fields.
    instance.groupApi = groupRepository.get();
  }
}

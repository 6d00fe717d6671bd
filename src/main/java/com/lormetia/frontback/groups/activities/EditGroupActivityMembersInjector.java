/*
 * Fills an EditGroupActivity's injected fields from six providers. Construction only stores the
 * providers; injectMembers or injectActivity later reads them for a given activity. The four base
 * fields go through BaseActivityMembersInjector with their providers, and the activity's own two
 * fields are set from get() calls. No state is kept between injections.
 */
package com.lormetia.frontback.groups.activities;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;

public final class EditGroupActivityMembersInjector implements dagger.MembersInjector {
  /**
   * Providers are held unresolved; every injection calls get() anew.
   */
  private final javax.inject.Provider<Analytics> analytics;
  private final javax.inject.Provider<FrontbackService> frontbackService;
  private final javax.inject.Provider<AuthRepository2> authRepository2;
  private final javax.inject.Provider<CurrentUserManager> currentUserManager;
  private final javax.inject.Provider<GroupRepository> groupRepository;
  private final javax.inject.Provider<AnalyticsTracker> analyticsTracker;

  @Override
  public void injectMembers(Object instance) {
    // A non-EditGroupActivity argument throws ClassCastException at this cast; null passes it and
    // is rejected in injectActivity.
    injectActivity((EditGroupActivity) instance);
  }

  public EditGroupActivityMembersInjector(javax.inject.Provider<Analytics> analytics, javax.inject.Provider<FrontbackService> frontbackService, javax.inject.Provider<AuthRepository2> authRepository2, javax.inject.Provider<CurrentUserManager> currentUserManager, javax.inject.Provider<GroupRepository> groupRepository, javax.inject.Provider<AnalyticsTracker> analyticsTracker) {  
    // Asserts check only when assertions are enabled; otherwise null providers are stored without
    // complaint.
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
    assert analyticsTracker != null;
    this.analyticsTracker = analyticsTracker;
  }

  public static dagger.MembersInjector<EditGroupActivity> create(javax.inject.Provider<Analytics> analytics, javax.inject.Provider<FrontbackService> frontbackService, javax.inject.Provider<AuthRepository2> authRepository2, javax.inject.Provider<CurrentUserManager> currentUserManager, javax.inject.Provider<GroupRepository> groupRepository, javax.inject.Provider<AnalyticsTracker> analyticsTracker) {  
      return new EditGroupActivityMembersInjector(analytics, frontbackService, authRepository2, currentUserManager, groupRepository, analyticsTracker);
  }

  public void injectActivity(EditGroupActivity instance) {  
    // Rejecting null first keeps the helper calls below from receiving a null activity.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectActivityTracker(instance, analytics);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackService);
    BaseActivityMembersInjector.injectAuthRepository2(instance, authRepository2);
    BaseActivityMembersInjector.injectCurrentUserManager(instance, currentUserManager);
    // Here the GroupRepository value lands in groupApi, whereas CreateGroupActivityMembersInjector
    // stores the same type in groupMembersApi.
    instance.groupApi = groupRepository.get();
    // Set last, after the base fields and groupApi.
    instance.analyticsTracker = analyticsTracker.get();
  }
}

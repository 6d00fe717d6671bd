/*
 * Fills a CreateGroupActivity's injected fields from six providers. The providers are stored when
 * create or the constructor runs and are read only when injectMembers or injectActivity is called
 * on an instance. The four base fields are set by passing their providers to
 * BaseActivityMembersInjector, and the two remaining fields are set from get() calls, so their
 * objects are whatever those providers return at injection time.
 */
package com.lormetia.frontback.groups.activities;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;

/**
 * Fills CreateGroupActivity's fields: shared base fields first, then groupMembersApi and
 * analyticsTracker.
 */
public final class CreateGroupActivityMembersInjector implements dagger.MembersInjector {
  /**
   * Each provider is kept unresolved and read once per injected activity.
   */
  private final javax.inject.Provider<Analytics> analytics;
  private final javax.inject.Provider<FrontbackService> frontbackService;
  private final javax.inject.Provider<AuthRepository2> authRepository2;
  private final javax.inject.Provider<CurrentUserManager> currentUserManager;
  private final javax.inject.Provider<GroupRepository> groupRepository;
  private final javax.inject.Provider<AnalyticsTracker> analyticsTracker;

  @Override
  public void injectMembers(Object instance) {
    // Raw dagger.MembersInjector hands over an Object; anything other than a CreateGroupActivity
    // throws ClassCastException here, while null reaches injectActivity and is rejected there.
    injectActivity((CreateGroupActivity) instance);
  }

  public CreateGroupActivityMembersInjector(javax.inject.Provider<Analytics> analytics, javax.inject.Provider<FrontbackService> frontbackService, javax.inject.Provider<AuthRepository2> authRepository2, javax.inject.Provider<CurrentUserManager> currentUserManager, javax.inject.Provider<GroupRepository> groupRepository, javax.inject.Provider<AnalyticsTracker> analyticsTracker) {  
    // The asserts run only with assertions enabled; without them a null provider is accepted and
    // stored.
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

  public static dagger.MembersInjector<CreateGroupActivity> create(javax.inject.Provider<Analytics> analytics, javax.inject.Provider<FrontbackService> frontbackService, javax.inject.Provider<AuthRepository2> authRepository2, javax.inject.Provider<CurrentUserManager> currentUserManager, javax.inject.Provider<GroupRepository> groupRepository, javax.inject.Provider<AnalyticsTracker> analyticsTracker) {  
      return new CreateGroupActivityMembersInjector(analytics, frontbackService, authRepository2, currentUserManager, groupRepository, analyticsTracker);
  }

  public void injectActivity(CreateGroupActivity instance) {  
    // The null check comes first so no helper below is ever called with a null activity.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are set before the subclass fields, and the base helpers receive providers, not
    // resolved values.
    BaseActivityMembersInjector.injectActivityTracker(instance, analytics);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackService);
    BaseActivityMembersInjector.injectAuthRepository2(instance, authRepository2);
    BaseActivityMembersInjector.injectCurrentUserManager(instance, currentUserManager);
    // The mapping is by type: groupMembersApi takes GroupRepository and analyticsTracker takes
    // AnalyticsTracker. Keep this pairing when renaming.
    instance.groupMembersApi = groupRepository.get();
    instance.analyticsTracker = analyticsTracker.get();
  }
}

package com.lormetia.frontback.groups.activities;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.utils.CurrentUserManager;

/**
 * Fills SearchGroupActivity's fields from providers. The shared base-activity fields go through
 * BaseActivityMembersInjector, so every activity gets them the same way.
 */
public final class SearchGroupActivityMembersInjector implements dagger.MembersInjector {
  private final javax.inject.Provider<Analytics> appComponent;
  private final javax.inject.Provider<FrontbackService> frontbackService;
  private final javax.inject.Provider<AuthRepository2> sessionStore;
  private final javax.inject.Provider<CurrentUserManager> preferences;
  private final javax.inject.Provider<GroupDao> groupDao;
  private final javax.inject.Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> analytics;

  @Override
  public void injectMembers(Object instance) {
    // Any other type fails this cast with ClassCastException. A null instance passes the cast and
    // is rejected in injectActivity.
    injectActivity((SearchGroupActivity) instance);
  }

  public SearchGroupActivityMembersInjector(javax.inject.Provider<Analytics> appComponent, javax.inject.Provider<FrontbackService> frontbackService, javax.inject.Provider<AuthRepository2> sessionStore, javax.inject.Provider<CurrentUserManager> preferences, javax.inject.Provider<GroupDao> groupDao, javax.inject.Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> analytics) {  
    // These asserts run only with assertions enabled. Otherwise a null provider shows up later as
    // a NullPointerException at its first get().
    assert appComponent != null;
    this.appComponent = appComponent;
    assert frontbackService != null;
    this.frontbackService = frontbackService;
    assert sessionStore != null;
    this.sessionStore = sessionStore;
    assert preferences != null;
    this.preferences = preferences;
    assert groupDao != null;
    this.groupDao = groupDao;
    assert analytics != null;
    this.analytics = analytics;
  }

  public static dagger.MembersInjector<SearchGroupActivity> create(javax.inject.Provider<Analytics> appComponent, javax.inject.Provider<FrontbackService> frontbackService, javax.inject.Provider<AuthRepository2> sessionStore, javax.inject.Provider<CurrentUserManager> preferences, javax.inject.Provider<GroupDao> groupDao, javax.inject.Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> analytics) {  
      return new SearchGroupActivityMembersInjector(appComponent, frontbackService, sessionStore, preferences, groupDao, analytics);
  }

  public void injectActivity(SearchGroupActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are set first, then this class's own fields.
    BaseActivityMembersInjector.injectActivityTracker(instance, appComponent);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackService);
    BaseActivityMembersInjector.injectAuthRepository2(instance, sessionStore);
    BaseActivityMembersInjector.injectCurrentUserManager(instance, preferences);
    instance.groupSearchDao = groupDao.get();
    instance.sqlDatabase = analytics.get();
    // The preferences provider is read a second time here. currentUserManager and the base field
    // share one instance only if that provider returns the same object.
    instance.currentUserManager = preferences.get();
  }
}

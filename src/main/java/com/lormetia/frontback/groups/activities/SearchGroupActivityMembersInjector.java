/*
 * Fills a SearchGroupActivity's injected fields from six providers. Construction only stores the
 * providers, and injectMembers or injectActivity reads them for one activity. The four base fields
 * go through BaseActivityMembersInjector, then the activity's own fields are set from get() calls,
 * including a second read of the CurrentUserManager provider.
 */
package com.lormetia.frontback.groups.activities;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.utils.CurrentUserManager;

public final class SearchGroupActivityMembersInjector implements dagger.MembersInjector {
  /**
   * Providers stay unresolved; each injection calls get() again.
   */
  private final javax.inject.Provider<Analytics> analytics;
  private final javax.inject.Provider<FrontbackService> frontbackService;
  private final javax.inject.Provider<AuthRepository2> authRepository2;
  private final javax.inject.Provider<CurrentUserManager> currentUserManager;
  private final javax.inject.Provider<GroupDao> groupDao;
  /**
   * Supplies the StorIOSQLite instance that ends up in the activity's sqlDatabase field.
   */
  private final javax.inject.Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLite;

  @Override
  public void injectMembers(Object instance) {
    // A non-SearchGroupActivity argument throws ClassCastException here; null passes the cast and
    // is rejected in injectActivity.
    injectActivity((SearchGroupActivity) instance);
  }

  public SearchGroupActivityMembersInjector(javax.inject.Provider<Analytics> analytics, javax.inject.Provider<FrontbackService> frontbackService, javax.inject.Provider<AuthRepository2> authRepository2, javax.inject.Provider<CurrentUserManager> currentUserManager, javax.inject.Provider<GroupDao> groupDao, javax.inject.Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLite) {  
    // Asserts check only when assertions are enabled; otherwise null providers are stored.
    assert analytics != null;
    this.analytics = analytics;
    assert frontbackService != null;
    this.frontbackService = frontbackService;
    assert authRepository2 != null;
    this.authRepository2 = authRepository2;
    assert currentUserManager != null;
    this.currentUserManager = currentUserManager;
    assert groupDao != null;
    this.groupDao = groupDao;
    assert storIOSQLite != null;
    this.storIOSQLite = storIOSQLite;
  }

  public static dagger.MembersInjector<SearchGroupActivity> create(javax.inject.Provider<Analytics> analytics, javax.inject.Provider<FrontbackService> frontbackService, javax.inject.Provider<AuthRepository2> authRepository2, javax.inject.Provider<CurrentUserManager> currentUserManager, javax.inject.Provider<GroupDao> groupDao, javax.inject.Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLite) {  
      return new SearchGroupActivityMembersInjector(analytics, frontbackService, authRepository2, currentUserManager, groupDao, storIOSQLite);
  }

  public void injectActivity(SearchGroupActivity instance) {  
    if (instance == null) {
      // Thrown before any helper call, so none receives a null activity.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are filled first, each helper receiving a provider rather than a value.
    BaseActivityMembersInjector.injectActivityTracker(instance, analytics);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackService);
    BaseActivityMembersInjector.injectAuthRepository2(instance, authRepository2);
    BaseActivityMembersInjector.injectCurrentUserManager(instance, currentUserManager);
    // The GroupDao value goes to groupSearchDao and the StorIOSQLite value to sqlDatabase, matched
    // by type, not by field name.
    instance.groupSearchDao = groupDao.get();
    instance.sqlDatabase = storIOSQLite.get();
    // currentUserManager is read a second time here. The activity's field and the base field
    // share one instance only if that provider returns the same object.
    instance.currentUserManager = currentUserManager.get();
  }
}

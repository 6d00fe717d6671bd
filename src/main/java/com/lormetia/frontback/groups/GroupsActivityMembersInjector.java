/*
 * Fills a GroupsActivity's fields from seven providers fixed at construction. injectMembers first
 * hands the four base providers to BaseActivityMembersInjector. It then fetches groupsApi,
 * groupDao, currentUserManager and groupsCache with get() and assigns them directly to the
 * activity. utilsProvider is used twice: once through the base helper and once for the activity's
 * own currentUserManager field.
 */
package com.lormetia.frontback.groups;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects GroupsActivity from seven providers: the four shared BaseActivity ones plus groupsApi,
 * groupDao and storIOSQLiteProvider.
 */
public final class GroupsActivityMembersInjector implements MembersInjector<GroupsActivity> {
  private final Provider<Analytics> appProvider;
  private final Provider<FrontbackService> frontbackServiceProvider;
  private final Provider<AuthRepository2> apiProvider;
  private final Provider<CurrentUserManager> utilsProvider;
  private final Provider<GroupRepository> groupsApiProvider;
  private final Provider<GroupDao> groupDaoProvider;
  private final Provider<StorIOSQLite> storIOSQLiteProvider;

  public GroupsActivityMembersInjector(Provider<Analytics> appProvider,
      Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> apiProvider,
      Provider<CurrentUserManager> utilsProvider, Provider<GroupRepository> groupsApiProvider,
      Provider<GroupDao> groupDaoProvider, Provider<StorIOSQLite> storIOSQLiteProvider) {  
    // These asserts check only when the JVM runs with assertions enabled. Otherwise a null
    // provider is stored silently, and for the providers fetched directly in injectMembers it
    // surfaces later as a NullPointerException at get().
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
    assert groupDaoProvider != null;
    this.groupDaoProvider = groupDaoProvider;  
    assert storIOSQLiteProvider != null;
    this.storIOSQLiteProvider = storIOSQLiteProvider;
  }

  /**
   * Static factory with the constructor's parameter order; it adds no checks of its own.
   */
  public static MembersInjector<GroupsActivity> create(Provider<Analytics> appProvider,
      Provider<FrontbackService> frontbackServiceProvider, Provider<AuthRepository2> apiProvider,
      Provider<CurrentUserManager> utilsProvider, Provider<GroupRepository> groupsApiProvider,
      Provider<GroupDao> groupDaoProvider, Provider<StorIOSQLite> storIOSQLiteProvider) {  
      return new GroupsActivityMembersInjector(appProvider, frontbackServiceProvider, apiProvider, utilsProvider, groupsApiProvider, groupDaoProvider, storIOSQLiteProvider);
  }

  @Override
  public void injectMembers(GroupsActivity instance) {
    // A null activity is rejected before any provider is touched, so no get() call runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectActivityTracker(instance, appProvider);
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackServiceProvider);
    BaseActivityMembersInjector.injectAuthRepository2(instance, apiProvider);
    BaseActivityMembersInjector.injectCurrentUserManager(instance, utilsProvider);
    // Each get() here runs once per injection, so whether separate activities share these objects
    // depends on how the providers are scoped.
    instance.groupsApi = groupsApiProvider.get();
    instance.groupDao = groupDaoProvider.get();
    // This get() is separate from whatever the base helper obtained from the same utilsProvider,
    // so the two fields hold the same object only if the provider returns a shared instance.
    instance.currentUserManager = utilsProvider.get();
    // groupsCache takes its value from storIOSQLiteProvider, the last provider passed to the
    // constructor.
    instance.groupsCache = storIOSQLiteProvider.get();
  }
}

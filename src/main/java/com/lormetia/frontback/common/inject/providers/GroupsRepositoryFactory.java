/*
 * Produces a GroupRepository from eleven dependencies: the Context, the group and main Retrofit
 * services, the StorIOSQLite instance, the group, user and membership stores, SharedPreferences,
 * S3Uploader, Analytics and CurrentUserManager. These are handed to
 * GroupsModule.provideGroupsRepository. The constructor and create only record the module and
 * providers. Resolution happens in get(), where each provider is queried once per call from left
 * to right, so a provider that throws aborts construction before later providers are touched.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.MembershipDao;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.groups.api.FrontbackGroupService;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.services.postjob.S3Uploader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GroupsRepositoryFactory implements Factory<GroupRepository> {
  private final GroupsModule module;
  /**
   * Each field holds one repository dependency as a Provider, so nothing is created until get()
   * runs.
   */
  private final Provider<Context> contextProvider;
  /**
   * Any Provider<FrontbackGroupService> fits, such as a GroupServiceFactory.
   */
  private final Provider<FrontbackGroupService> groupServiceProvider;
  private final Provider<FrontbackService> frontbackServiceProvider;
  private final Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider;
  private final Provider<GroupDao> groupDaoProvider;
  private final Provider<UserStore> userStoreProvider;
  /**
   * Any Provider<MembershipDao> fits, such as a GroupsDatabaseFactory.
   */
  private final Provider<MembershipDao> membershipDaoProvider;
  /**
   * Any Provider<SharedPreferences> fits, such as a GroupsPreferencesFactory, which yields the set
   * stored under "GROUPS".
   */
  private final Provider<SharedPreferences> sharedPrefsProvider;
  private final Provider<S3Uploader> s3UploaderProvider;
  private final Provider<Analytics> analyticsProvider;
  private final Provider<CurrentUserManager> currentUserManagerProvider;

  /**
   * Parameters follow the order of the fields and of provideGroupsRepository, with the module
   * first.
   */
  public GroupsRepositoryFactory(GroupsModule module,
                                 Provider<Context> contextProvider,
                                 Provider<FrontbackGroupService> groupServiceProvider,
                                 Provider<FrontbackService> frontbackServiceProvider,
                                 Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider,
                                 Provider<GroupDao> groupDaoProvider,
                                 Provider<UserStore> userStoreProvider,
                                 Provider<MembershipDao> membershipDaoProvider,
                                 Provider<SharedPreferences> sharedPrefsProvider,
                                 Provider<S3Uploader> s3UploaderProvider,
                                 Provider<Analytics> analyticsProvider,
                                 Provider<CurrentUserManager> currentUserManagerProvider) {
    // Each assert checks its constructor argument only when assertions are enabled. With them off,
    // a null provider is stored and fails with NullPointerException at the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert groupServiceProvider != null;
    this.groupServiceProvider = groupServiceProvider;
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;
    assert storIOSQLiteProvider != null;
    this.storIOSQLiteProvider = storIOSQLiteProvider;
    assert groupDaoProvider != null;
    this.groupDaoProvider = groupDaoProvider;
    assert userStoreProvider != null;
    this.userStoreProvider = userStoreProvider;
    assert membershipDaoProvider != null;
    this.membershipDaoProvider = membershipDaoProvider;
    assert sharedPrefsProvider != null;
    this.sharedPrefsProvider = sharedPrefsProvider;
    assert s3UploaderProvider != null;
    this.s3UploaderProvider = s3UploaderProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert currentUserManagerProvider != null;
    this.currentUserManagerProvider = currentUserManagerProvider;
  }

  /**
   * Each call resolves all eleven providers again and, through GroupsModule, constructs a new
   * GroupRepository. Any sharing of instances must come from the providers or from whatever wraps
   * this factory.
   */
  @Override public GroupRepository get() {
    // Argument order must follow the parameter list of provideGroupsRepository. A null repository
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideGroupsRepository(contextProvider.get(), groupServiceProvider.get(), frontbackServiceProvider.get(), storIOSQLiteProvider.get(), groupDaoProvider.get(), userStoreProvider.get(), membershipDaoProvider.get(), sharedPrefsProvider.get(), s3UploaderProvider.get(), analyticsProvider.get(), currentUserManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns the same object the constructor would, typed as Factory<GroupRepository>, and runs the
   * same asserts through the constructor.
   */
  public static Factory<GroupRepository> create(GroupsModule module, Provider<Context> contextProvider, Provider<FrontbackGroupService> groupServiceProvider, Provider<FrontbackService> frontbackServiceProvider, Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider, Provider<GroupDao> groupDaoProvider, Provider<UserStore> userStoreProvider, Provider<MembershipDao> membershipDaoProvider, Provider<SharedPreferences> sharedPrefsProvider, Provider<S3Uploader> s3UploaderProvider, Provider<Analytics> analyticsProvider, Provider<CurrentUserManager> currentUserManagerProvider) {
    return new GroupsRepositoryFactory(module, contextProvider, groupServiceProvider, frontbackServiceProvider, storIOSQLiteProvider, groupDaoProvider, userStoreProvider, membershipDaoProvider, sharedPrefsProvider, s3UploaderProvider, analyticsProvider, currentUserManagerProvider);
  }
}

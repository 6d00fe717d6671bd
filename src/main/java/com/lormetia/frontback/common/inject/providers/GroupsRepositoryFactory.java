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

/**
 * Dagger factory for GroupRepository through GroupsModule.provideGroupsRepository. It keeps one
 * provider per module parameter and holds no built repository. Each get() therefore constructs a
 * new repository and resolves all eleven dependencies again.
 */
public final class GroupsRepositoryFactory implements Factory<GroupRepository> {
  private final GroupsModule module;
  private final Provider<Context> contextProvider;
  private final Provider<FrontbackGroupService> groupServiceProvider;
  private final Provider<FrontbackService> serviceProvider;
  private final Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider;
  private final Provider<GroupDao> groupsDatabaseProvider;
  private final Provider<UserStore> databaseProvider;
  private final Provider<MembershipDao> dbHelperProvider;
  private final Provider<SharedPreferences> sharedPrefsProvider;
  private final Provider<S3Uploader> notificationServiceProvider;
  private final Provider<Analytics> commonProvider;
  private final Provider<CurrentUserManager> utilsProvider;

  public GroupsRepositoryFactory(GroupsModule module,
                                 Provider<Context> contextProvider,
                                 Provider<FrontbackGroupService> groupServiceProvider,
                                 Provider<FrontbackService> serviceProvider,
                                 Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider,
                                 Provider<GroupDao> groupsDatabaseProvider,
                                 Provider<UserStore> databaseProvider,
                                 Provider<MembershipDao> dbHelperProvider,
                                 Provider<SharedPreferences> sharedPrefsProvider,
                                 Provider<S3Uploader> notificationServiceProvider,
                                 Provider<Analytics> commonProvider,
                                 Provider<CurrentUserManager> utilsProvider) {
    // Assertions are off unless enabled, so a null provider is only noticed when get()
    // dereferences it.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert groupServiceProvider != null;
    this.groupServiceProvider = groupServiceProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert storIOSQLiteProvider != null;
    this.storIOSQLiteProvider = storIOSQLiteProvider;
    assert groupsDatabaseProvider != null;
    this.groupsDatabaseProvider = groupsDatabaseProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert sharedPrefsProvider != null;
    this.sharedPrefsProvider = sharedPrefsProvider;
    assert notificationServiceProvider != null;
    this.notificationServiceProvider = notificationServiceProvider;
    assert commonProvider != null;
    this.commonProvider = commonProvider;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
  }

  @Override public GroupRepository get() {
    // Argument order must follow the parameter list of provideGroupsRepository. The S3Uploader
    // provider feeds the parameter named notificationService, and the Analytics provider feeds the
    // one named common. A null repository throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideGroupsRepository(contextProvider.get(), groupServiceProvider.get(), serviceProvider.get(), storIOSQLiteProvider.get(), groupsDatabaseProvider.get(), databaseProvider.get(), dbHelperProvider.get(), sharedPrefsProvider.get(), notificationServiceProvider.get(), commonProvider.get(), utilsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GroupRepository> create(GroupsModule module, Provider<Context> contextProvider, Provider<FrontbackGroupService> groupServiceProvider, Provider<FrontbackService> serviceProvider, Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider, Provider<GroupDao> groupsDatabaseProvider, Provider<UserStore> databaseProvider, Provider<MembershipDao> dbHelperProvider, Provider<SharedPreferences> sharedPrefsProvider, Provider<S3Uploader> notificationServiceProvider, Provider<Analytics> commonProvider, Provider<CurrentUserManager> utilsProvider) {
    return new GroupsRepositoryFactory(module, contextProvider, groupServiceProvider, serviceProvider, storIOSQLiteProvider, groupsDatabaseProvider, databaseProvider, dbHelperProvider, sharedPrefsProvider, notificationServiceProvider, commonProvider, utilsProvider);
  }
}

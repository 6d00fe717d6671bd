/*
 * Assembles the dependencies that CreateAccountActivity needs and injects them through one inject
 * call. A Builder collects an AppComponent2 and an AppComponent3, plus an InvitationsModule and a
 * GroupsModule that default to new instances, and build rejects a missing component before the
 * constructor runs initialize. Each nested Provider forwards get() to one getter of a parent
 * component and null-checks the result. The factory-made bindings for AuthRepository, the groups
 * service, the membership dao, the group SharedPreferences and GroupRepository are wrapped in
 * DoubleCheck, so each is created once per component instance. The activity's MembersInjector then
 * draws from four of these providers.
 */
package com.lormetia.frontback.common.inject.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormetia.frontback.API.interactions.AuthRepository;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.MembershipDao;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.inject.providers.AuthRepositoryFactory;
import com.lormetia.frontback.common.inject.providers.GroupServiceFactory;
import com.lormetia.frontback.common.inject.providers.GroupsDatabaseFactory;
import com.lormetia.frontback.common.inject.providers.GroupsModule;
import com.lormetia.frontback.common.inject.providers.GroupsPreferencesFactory;
import com.lormetia.frontback.common.inject.providers.GroupsRepositoryFactory;
import com.lormetia.frontback.common.inject.providers.InvitationsModule;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.groups.api.FrontbackGroupService;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.login.CreateAccountActivity;
import com.lormetia.frontback.login.CreateAccountActivityInjector;
import com.lormetia.frontback.services.postjob.S3Uploader;
import com.lormetia.frontback.settings.account.PreferencesCleaner;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class CreateAccountComponent2 implements CreateAccountComponent {
  private Provider<FrontbackService> frontbackServiceProvider;

  private Provider<CurrentUserManager> commonUtilsProvider;

  private Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider;

  private Provider<Analytics> apiCacheProvider;

  private Provider<AuthRepository> apiProvider;

  private Provider<AnalyticsTracker> configProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Converter.Factory> converterFactoryProvider;

  private Provider<FrontbackGroupService> groupsServiceProvider;

  private Provider<Context> contextProvider;
  
  private Provider<GroupDao> databaseHelperProvider;

  private Provider<UserStore> databaseProvider;

  private Provider<MembershipDao> daoProvider;

  private Provider<PreferencesCleaner> settingsProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<S3Uploader> servicesProvider;

  private Provider<GroupRepository> groupsCacheProvider;

  private MembersInjector<CreateAccountActivity> createAccountActivityInjector;

  /**
   * Private so that components come only from Builder.build, which has already checked that both
   * parent components are set; the assert is evaluated only when the JVM runs with assertions
   * enabled.
   */
  private CreateAccountComponent2(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Assignment order matters: each factory and injector call receives the provider objects held in
   * the fields at that moment, so a provider must be assigned before any line that passes it on;
   * moving the contextProvider line below the GroupServiceFactory call, for example, would hand
   * that factory null.
   */
  private void initialize(final Builder builder) {  
    this.frontbackServiceProvider = new FrontbackServiceProvider(builder.appComponent);
    this.commonUtilsProvider = new CommonUtilsProvider(builder.appComponent);
    this.storIOSQLiteProvider = new JsonConverterProvider(builder.appComponent);
    this.apiCacheProvider = new ApiCacheProvider(builder.appComponent);
    // DoubleCheck.provider keeps the first result, so every get() on apiProvider from this
    // component returns the same AuthRepository, built from the InvitationsModule and the
    // FrontbackService, CurrentUserManager, StorIOSQLite and Analytics providers.
    this.apiProvider = DoubleCheck.provider(AuthRepositoryFactory.create(builder.invitationsModule, this.frontbackServiceProvider, this.commonUtilsProvider, this.storIOSQLiteProvider, this.apiCacheProvider));
    this.configProvider = new ConfigProvider(builder.appComponent);
    // The Context is the only dependency taken from AppComponent3; every other delegating provider
    // here reads AppComponent2.
    this.contextProvider = new ContextProvider(builder.contextComponent);
    this.okHttpClientProvider = new OkHttpClientProvider(builder.appComponent);
    this.converterFactoryProvider = new ConverterFactoryProvider(builder.appComponent);
    // DoubleCheck defers the GroupServiceFactory call to the first get() and keeps that single
    // FrontbackGroupService for all later calls.
    this.groupsServiceProvider = DoubleCheck.provider(GroupServiceFactory.create(builder.dataModule, this.contextProvider, this.okHttpClientProvider, this.converterFactoryProvider));
    this.databaseHelperProvider = new DatabaseHelperProvider(builder.appComponent);
    this.databaseProvider = new DatabaseProvider(builder.appComponent);
    this.daoProvider = DoubleCheck.provider(GroupsDatabaseFactory.create(builder.dataModule, this.storIOSQLiteProvider));
    this.settingsProvider = new SettingsProvider(builder.appComponent);
    // The SharedPreferences binding is derived from the PreferencesCleaner that AppComponent2
    // supplies, and is cached like the other factory-made bindings.
    this.sharedPreferencesProvider = DoubleCheck.provider(GroupsPreferencesFactory.create(builder.dataModule, this.settingsProvider));
    this.servicesProvider = new ServicesProvider(builder.appComponent);
    // The GroupRepository takes eleven providers plus the GroupsModule, so this line has to come
    // after every one of them is assigned; because it is cached, one repository serves all
    // injections done by this component.
    this.groupsCacheProvider = DoubleCheck.provider(GroupsRepositoryFactory.create(builder.dataModule, this.contextProvider, this.groupsServiceProvider, this.frontbackServiceProvider, this.storIOSQLiteProvider, this.databaseHelperProvider, this.databaseProvider, this.daoProvider, this.sharedPreferencesProvider, this.servicesProvider, this.apiCacheProvider, this.commonUtilsProvider));
    // The activity's members come from the cached AuthRepository and GroupRepository bindings and
    // from the uncached AnalyticsTracker and CurrentUserManager delegates.
    this.createAccountActivityInjector = CreateAccountActivityInjector.create(apiProvider, configProvider, commonUtilsProvider, groupsCacheProvider);
  }

  @Override
  public void inject(CreateAccountActivity activity) {
    // Reusing one injector means activities injected by the same component instance share its
    // cached bindings, while the delegated bindings are whatever AppComponent2 returns on each
    // get().
    createAccountActivityInjector.injectMembers(activity);
  }

  public static final class Builder {  
    private InvitationsModule invitationsModule;

    private GroupsModule dataModule;

    private AppComponent2 appComponent;

    private AppComponent3 contextComponent;

    private Builder() {  
    }

    /**
     * Modules are optional and replaced by fresh instances when unset, but both parent components
     * are required, so omitting either setter call makes build throw IllegalStateException.
     */
    public CreateAccountComponent build() {  
      if (invitationsModule == null) {
        this.invitationsModule = new InvitationsModule();
      }
      // This Builder has no setter for dataModule, so it is always a new GroupsModule created
      // here.
      if (dataModule == null) {
        this.dataModule = new GroupsModule();
      }
      // The message reads, for example,
      // "com.lormetia.frontback.common.inject.component.AppComponent2 must be set".
      if (appComponent == null) {
        throw new IllegalStateException("" + AppComponent2.class.getCanonicalName() + " must be set");
      }
      if (contextComponent == null) {
        throw new IllegalStateException("" + AppComponent3.class.getCanonicalName() + " must be set");
      }
      return new CreateAccountComponent2(this);
    }

    public Builder setInvitationsModule(InvitationsModule invitationsModule) {  
      // Preconditions.checkNotNull throws NullPointerException on a null argument, so a null can
      // never be stored and later taken for an unset value in build.
      this.invitationsModule = Preconditions.checkNotNull(invitationsModule);
      return this;
    }

    public Builder setAppComponent(AppComponent2 appComponent) {  
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setContextComponent(AppComponent3 contextComponent) {  
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }
  }

  /**
   * Forwards get() to AppComponent2.getS3Uploader without caching; every nested delegate below
   * follows the same pattern with a different getter.
   */
  private static class ServicesProvider implements Provider<S3Uploader> {
    private final AppComponent2 component;

    ServicesProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public S3Uploader get() {  
      // A null from the parent component becomes a NullPointerException carrying this message
      // instead of a null reaching the injected class.
      return Preconditions.checkNotNull(component.getS3Uploader(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class SettingsProvider implements Provider<PreferencesCleaner> {
    private final AppComponent2 component;

    SettingsProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public PreferencesCleaner get() {  
      return Preconditions.checkNotNull(component.getPreferencesCleaner(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class DatabaseProvider implements Provider<UserStore> {
    private final AppComponent2 component;

    DatabaseProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public UserStore get() {  
      return Preconditions.checkNotNull(component.getUserStore(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class DatabaseHelperProvider implements Provider<GroupDao> {
    private final AppComponent2 component;

    DatabaseHelperProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public GroupDao get() {  
      return Preconditions.checkNotNull(component.getGroupDao(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class ConverterFactoryProvider implements Provider<Converter.Factory> {
    private final AppComponent2 component;

    ConverterFactoryProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public Converter.Factory get() {  
      return Preconditions.checkNotNull(component.getConverterFactory(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class OkHttpClientProvider implements Provider<OkHttpClient> {
    private final AppComponent2 component;

    OkHttpClientProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public OkHttpClient get() {  
      // Reads getOkHttpClientTwo, so the groups service factory receives that particular client
      // from AppComponent2.
      return Preconditions.checkNotNull(component.getOkHttpClientTwo(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class ContextProvider implements Provider<Context> {
    private final AppComponent3 component;

    ContextProvider(AppComponent3 component) {  
      this.component = component;
    }

    @Override
    public Context get() {  
      // Same null check as the AppComponent2 delegates, applied to the Context from AppComponent3.
      return Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class ConfigProvider implements Provider<AnalyticsTracker> {
    private final AppComponent2 component;

    ConfigProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public AnalyticsTracker get() {  
      return Preconditions.checkNotNull(component.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class ApiCacheProvider implements Provider<Analytics> {
    private final AppComponent2 component;

    ApiCacheProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public Analytics get() {  
      return Preconditions.checkNotNull(component.getAnalytics(), "Cannot return null from a non-@Nullable component method");
    }
  };

  /**
   * Supplies the StorIOSQLite instance from getStorIOSQLite, which is shared as an input by the
   * AuthRepository, membership dao and GroupRepository factories.
   */
  private static class JsonConverterProvider implements Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> {
    private final AppComponent2 component;

    JsonConverterProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public com.pushtorefresh.storio.sqlite.StorIOSQLite get() {  
      return Preconditions.checkNotNull(component.getStorIOSQLite(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class CommonUtilsProvider implements Provider<CurrentUserManager> {
    private final AppComponent2 component;

    CommonUtilsProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public CurrentUserManager get() {  
      // CurrentUserManager comes from getCacheUtils and is passed both to the factories and
      // directly to the activity injector.
      return Preconditions.checkNotNull(component.getCacheUtils(), "Cannot return null from a non-@Nullable component method");
    }
  };

  private static class FrontbackServiceProvider implements Provider<FrontbackService> {
    private final AppComponent2 component;

    FrontbackServiceProvider(AppComponent2 component) {  
      this.component = component;
    }

    @Override
    public FrontbackService get() {  
      return Preconditions.checkNotNull(component.getFrontbackService(), "Cannot return null from a non-@Nullable component method");
    }
  };
}

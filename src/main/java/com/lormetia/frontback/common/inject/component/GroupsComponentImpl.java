/*
 * Builds and holds the object graph for the group screens, presenters, actions and the invitation
 * service, turning objects supplied by two parent components into the dependencies each injection
 * target needs. A Builder collects a GroupsModule plus AppComponent2 and AppComponent3, and
 * build() hands it to the private constructor, which runs initialize() once to wire every Provider
 * and MembersInjector into fields. Small nested Provider classes forward to a parent component and
 * null-check the result, while module factories wrapped in DoubleCheck yield one cached instance
 * per component. Each inject() overload passes its target to the matching MembersInjector, so all
 * targets injected through one instance share those cached objects.
 */
package com.lormetia.frontback.common.inject.component;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.MembershipDao;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.inject.providers.GroupServiceFactory;
import com.lormetia.frontback.common.inject.providers.GroupsDatabaseFactory;
import com.lormetia.frontback.common.inject.providers.GroupsModule;
import com.lormetia.frontback.common.inject.providers.GroupsPreferencesFactory;
import com.lormetia.frontback.common.inject.providers.GroupsRepositoryFactory;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.groups.GroupDetailsActivity;
import com.lormetia.frontback.groups.GroupDetailsActivityMembersInjector;
import com.lormetia.frontback.groups.GroupsActivity;
import com.lormetia.frontback.groups.UserGroupsActivity;
import com.lormetia.frontback.groups.UserGroupsActivityMembersInjector;
import com.lormetia.frontback.groups.activities.ArchivedMembersActivity;
import com.lormetia.frontback.groups.activities.ArchivedMembersActivityMembersInjector;
import com.lormetia.frontback.groups.activities.CreateGroupActivity;
import com.lormetia.frontback.groups.activities.CreateGroupActivityMembersInjector;
import com.lormetia.frontback.groups.activities.EditGroupActivity;
import com.lormetia.frontback.groups.activities.EditGroupActivityMembersInjector;
import com.lormetia.frontback.groups.activities.GroupInviteMembersActivity;
import com.lormetia.frontback.groups.activities.GroupInviteMembersActivityMembersInjector;
import com.lormetia.frontback.groups.activities.SearchGroupActivity;
import com.lormetia.frontback.groups.activities.SearchGroupActivityMembersInjector;
import com.lormetia.frontback.groups.actions.GroupActions;
import com.lormetia.frontback.groups.actions.GroupActionsMembersInjector;
import com.lormetia.frontback.groups.actions.GroupPresenterMembersInjector;
import com.lormetia.frontback.groups.actions.MembershipActions;
import com.lormetia.frontback.groups.api.FrontbackGroupService;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.groups.presenters.GroupInviteMembersPresenter;
import com.lormetia.frontback.groups.services.AcceptDeclineInvitationService;
import com.lormetia.frontback.groups.services.AcceptDeclineInvitationService_MembersInjector;
import com.lormetia.frontback.groups.GroupsActivityMembersInjector;
import com.lormetia.frontback.services.postjob.S3Uploader;
import com.lormetia.frontback.settings.account.PreferencesCleaner;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

/**
 * Instances come only from Builder.build(), because the constructor is private; once built, every
 * field is set and never reassigned.
 */
public final class GroupsComponentImpl implements GroupsInjector {
  /**
   * Fetches Analytics from AppComponent2 on every get(), with no caching here; it goes to the
   * repository factory and to most activity injectors.
   */
  private Provider<Analytics> storeProvider;

  private Provider<FrontbackService> frontbackServiceProvider;

  /**
   * Serves AuthRepository2 straight from AppComponent2; only the activity injectors take it, not
   * the repository factory.
   */
  private Provider<AuthRepository2> apiProvider;

  private Provider<CurrentUserManager> utilsProvider;

  /**
   * Drawn from AppComponent3 rather than AppComponent2, as is notificationManagerProvider, which
   * is why build() requires both parent components.
   */
  private Provider<Context> contextProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Converter.Factory> converterFactoryProvider;

  /**
   * Cached by DoubleCheck, so the group service is created once, on the first get(), from the
   * module, Context, OkHttpClient and converter factory, and then reused.
   */
  private Provider<FrontbackGroupService> frontbackGroupServiceProvider;

  private Provider<StorIOSQLite> gsonFactory;

  private Provider<GroupDao> databaseDaoProvider;

  private Provider<UserStore> databaseProvider;

  /**
   * Read by the repository factory and by the group-details and archived-members injectors, so all
   * three see the same cached instance.
   */
  private Provider<MembershipDao> databaseHelperProvider;

  private Provider<PreferencesCleaner> settingsProvider;

  /**
   * Cached SharedPreferences derived from the PreferencesCleaner provider through
   * GroupsPreferencesFactory; the repository factory is its only consumer.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<S3Uploader> servicesProvider;

  /**
   * The single GroupRepository for this component; every injector except searchGroupInjector takes
   * it, so a change to how it is built reaches almost every target.
   */
  private Provider<GroupRepository> groupsApiProvider;

  private MembersInjector<GroupDetailsActivity> groupDetailsInjector;

  private MembersInjector<SearchGroupActivity> searchGroupInjector;

  private MembersInjector<GroupActions> groupInjector;

  /**
   * Created by GroupPresenterMembersInjector.create with the repository as its only dependency.
   */
  private MembersInjector<MembershipActions> membershipActionsInjector;

  private MembersInjector<ArchivedMembersActivity> archivedMembersInjector;

  /**
   * Comes from AppComponent3 and is used only by the invitation-service injector.
   */
  private Provider<NotificationManager> notificationManagerProvider;

  private MembersInjector<AcceptDeclineInvitationService> acceptDeclineInjector;

  private Provider<com.google.gson.Gson> gsonProvider;

  private MembersInjector<GroupInviteMembersPresenter>
      groupInviteMembersPresenterInjector;

  /**
   * AnalyticsTracker from AppComponent2, passed only to the create-group and edit-group injectors.
   */
  private Provider<AnalyticsTracker> commonProvider;

  private MembersInjector<CreateGroupActivity> createGroupInjector;

  private MembersInjector<GroupInviteMembersActivity> groupInviteMembersInjector;

  private MembersInjector<EditGroupActivity> editGroupInjector;

  private MembersInjector<GroupsActivity> groupsInjector;

  private MembersInjector<UserGroupsActivity> userGroupsInjector;

  /**
   * The assert runs only when the JVM has assertions enabled; otherwise a null builder fails with
   * a NullPointerException at the first read of builder.component in initialize().
   */
  private GroupsComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fields are assigned in dependency order: each factory or injector receives the provider fields
   * as they stand at that moment, so a provider assigned after its consumer would be handed over
   * as null. For example, groupsApiProvider takes the module plus eleven providers, so it comes
   * only after all eleven have been set.
   */
  private void initialize(final Builder builder) {

    // Plain forwarding providers are created first, since they need nothing but the builder's
    // components.
    this.storeProvider = new CommonStoreProvider(builder.component);

    this.frontbackServiceProvider = new FrontbackServiceProvider(builder.component);

    this.apiProvider = new ApiServiceProvider(builder.component);

    this.utilsProvider = new UtilsProvider(builder.component);

    this.contextProvider = new ContextProvider(builder.parentComponent);

    this.okHttpClientProvider = new OkHttpClientProvider(builder.component);

    this.converterFactoryProvider = new ConverterFactoryProvider(builder.component);

    // DoubleCheck guards the first get() so concurrent callers still end up with one group
    // service; later calls return the stored instance without running the factory again.
    this.frontbackGroupServiceProvider =
        DoubleCheck.provider(
            GroupServiceFactory.create(
                builder.module,
                contextProvider,
                okHttpClientProvider,
                converterFactoryProvider));

    // This StorIOSQLite provider feeds databaseHelperProvider, groupsApiProvider and two injectors, so it
    // has to be assigned before all of them.
    this.gsonFactory = new ImageLoaderProvider(builder.component);

    this.databaseDaoProvider = new DatabaseDaoProvider(builder.component);

    this.databaseProvider = new DatabaseProvider(builder.component);

    // One MembershipDao per component, built from the module and the StorIOSQLite provider above.
    this.databaseHelperProvider =
        DoubleCheck.provider(
            GroupsDatabaseFactory.create(builder.module, gsonFactory));

    this.settingsProvider = new SettingsProvider(builder.component);

    // With caching, the factory runs only on the first get() of SharedPreferences; later calls
    // return that same object.
    this.sharedPreferencesProvider =
        DoubleCheck.provider(
            GroupsPreferencesFactory.create(builder.module, settingsProvider));

    this.servicesProvider = new ServicesProvider(builder.component);

    // The first get() runs the factory and every later injection through this component receives
    // the same object. For example, injecting GroupsActivity and then EditGroupActivity gives both
    // one shared GroupRepository, while each injection asks AppComponent2 afresh for Analytics.
    this.groupsApiProvider =
        DoubleCheck.provider(
            GroupsRepositoryFactory.create(
                builder.module,
                contextProvider,
                frontbackGroupServiceProvider,
                frontbackServiceProvider,
                gsonFactory,
                databaseDaoProvider,
                databaseProvider,
                databaseHelperProvider,
                sharedPreferencesProvider,
                servicesProvider,
                storeProvider,
                utilsProvider));

    // The repository and MembershipDao passed here are cached, so group details shares them with
    // archived members and the other targets of this component.
    this.groupDetailsInjector =
        GroupDetailsActivityMembersInjector.create(
            storeProvider,
            frontbackServiceProvider,
            apiProvider,
            utilsProvider,
            groupsApiProvider,
            databaseHelperProvider);

    // The only injector without the repository; it receives the GroupDao and StorIOSQLite
    // providers instead.
    this.searchGroupInjector =
        SearchGroupActivityMembersInjector.create(
            storeProvider,
            frontbackServiceProvider,
            apiProvider,
            utilsProvider,
            databaseDaoProvider,
            gsonFactory);

    // Besides the shared repository, actions get the GroupDao and CurrentUserManager, both fetched
    // from AppComponent2 on each injection.
    this.groupInjector =
        GroupActionsMembersInjector.create(groupsApiProvider, databaseDaoProvider, utilsProvider);

    this.membershipActionsInjector = GroupPresenterMembersInjector.create(groupsApiProvider);

    this.archivedMembersInjector =
        ArchivedMembersActivityMembersInjector.create(
            storeProvider,
            frontbackServiceProvider,
            apiProvider,
            utilsProvider,
            groupsApiProvider,
            databaseHelperProvider,
            databaseDaoProvider);

    // Assigned just before the invitation-service injector, its only consumer.
    this.notificationManagerProvider = new NotificationManagerProvider(builder.parentComponent);

    this.acceptDeclineInjector =
        AcceptDeclineInvitationService_MembersInjector.create(
            groupsApiProvider, notificationManagerProvider);

    // Created here, immediately before the presenter injector that is its only consumer.
    this.gsonProvider = new GsonProvider(builder.component);

    // The injector receives gsonProvider, which is distinct from the StorIOSQLite provider held in
    // gsonFactory.
    this.groupInviteMembersPresenterInjector =
        com.lormetia.frontback.groups.presenters.GroupInviteMembersPresenter_MembersInjector
            .create(groupsApiProvider, gsonProvider, utilsProvider);

    this.commonProvider = new CommonProvider(builder.component);

    // Create and edit group take the same six providers, so both see the shared repository and the
    // same AnalyticsTracker source.
    this.createGroupInjector =
        CreateGroupActivityMembersInjector.create(
            storeProvider,
            frontbackServiceProvider,
            apiProvider,
            utilsProvider,
            groupsApiProvider,
            commonProvider);

    this.groupInviteMembersInjector =
        GroupInviteMembersActivityMembersInjector.create(
            storeProvider, frontbackServiceProvider, apiProvider, utilsProvider, groupsApiProvider);

    this.editGroupInjector =
        EditGroupActivityMembersInjector.create(
            storeProvider,
            frontbackServiceProvider,
            apiProvider,
            utilsProvider,
            groupsApiProvider,
            commonProvider);

    // Receives the same seven providers as the search screen's injector except that the repository
    // is added; any new dependency must be assigned above this point.
    this.groupsInjector =
        GroupsActivityMembersInjector.create(
            storeProvider,
            frontbackServiceProvider,
            apiProvider,
            utilsProvider,
            groupsApiProvider,
            databaseDaoProvider,
            gsonFactory);

    this.userGroupsInjector =
        UserGroupsActivityMembersInjector.create(
            storeProvider, frontbackServiceProvider, apiProvider, utilsProvider, groupsApiProvider);
  }

  /**
   * Each inject overload delegates to one injector built in initialize(); the same injector, and
   * so the same cached singletons, serves every call on this instance.
   */
  @Override
  public void inject(GroupDetailsActivity activity) {
    groupDetailsInjector.injectMembers(activity);
  }

  @Override
  public void inject(SearchGroupActivity activity) {
    searchGroupInjector.injectMembers(activity);
  }

  @Override
  public void inject(GroupActions actions) {
    groupInjector.injectMembers(actions);
  }

  @Override
  public void inject(MembershipActions membershipActions) {
    membershipActionsInjector.injectMembers(membershipActions);
  }

  @Override
  public void inject(ArchivedMembersActivity activity) {
    archivedMembersInjector.injectMembers(activity);
  }

  /**
   * The service receives the same cached repository as the activities, plus a NotificationManager
   * fetched from AppComponent3 on each injection.
   */
  @Override
  public void inject(AcceptDeclineInvitationService service) {
    acceptDeclineInjector.injectMembers(service);
  }

  @Override
  public void inject(GroupInviteMembersPresenter presenter) {
    groupInviteMembersPresenterInjector.injectMembers(presenter);
  }

  @Override
  public void inject(CreateGroupActivity activity) {
    createGroupInjector.injectMembers(activity);
  }

  @Override
  public void inject(GroupInviteMembersActivity activity) {
    groupInviteMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(EditGroupActivity activity) {
    editGroupInjector.injectMembers(activity);
  }

  @Override
  public void inject(GroupsActivity activity) {
    groupsInjector.injectMembers(activity);
  }

  @Override
  public void inject(UserGroupsActivity activity) {
    userGroupsInjector.injectMembers(activity);
  }

  /**
   * Collects the module and both parent components; the setters return this for chaining and
   * reject null at once through Preconditions.checkNotNull, which throws NullPointerException.
   */
  public static final class Builder {
    private GroupsModule module;

    private AppComponent2 component;

    private AppComponent3 parentComponent;

    private Builder() {}

    /**
     * Checks run in order: a missing module is replaced by a new GroupsModule, then a missing
     * AppComponent2 throws before AppComponent3 is checked, so a builder with neither component
     * reports only AppComponent2 in its IllegalStateException message.
     */
    public GroupsInjector build() {
      if (module == null) {
        this.module = new GroupsModule();
      }
      if (component == null) {
        throw new IllegalStateException(AppComponent2.class.getCanonicalName() + " must be set");
      }
      if (parentComponent == null) {
        throw new IllegalStateException(AppComponent3.class.getCanonicalName() + " must be set");
      }
      return new GroupsComponentImpl(this);
    }

    /**
     * Optional; without it build() supplies a default GroupsModule.
     */
    public Builder setModule(GroupsModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Required; build() throws IllegalStateException if this was never called.
     */
    public Builder setComponent(AppComponent2 component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    public Builder setParentComponent(AppComponent3 parentComponent) {
      this.parentComponent = Preconditions.checkNotNull(parentComponent);
      return this;
    }
  }

  /**
   * Each forwarding provider below keeps a reference to one parent component and calls its getter
   * on every get(); a null from that getter becomes a NullPointerException with the fixed message
   * instead of reaching a consumer as a null dependency.
   */
  private static class CommonStoreProvider implements Provider<Analytics> {
    private final AppComponent2 component;

    CommonStoreProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public Analytics get() {
      return Preconditions.checkNotNull(
          component.getAnalytics(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FrontbackServiceProvider implements Provider<FrontbackService> {
    private final AppComponent2 component;

    FrontbackServiceProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public FrontbackService get() {
      return Preconditions.checkNotNull(
          component.getFrontbackService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApiServiceProvider implements Provider<AuthRepository2> {
    private final AppComponent2 component;

    ApiServiceProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public AuthRepository2 get() {
      return Preconditions.checkNotNull(
          component.getAuthRepository2(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UtilsProvider implements Provider<CurrentUserManager> {
    private final AppComponent2 component;

    UtilsProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public CurrentUserManager get() {
      return Preconditions.checkNotNull(
          component.getCacheUtils(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Unlike most of the providers here, it reads from AppComponent3.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent3 component;

    ContextProvider(AppComponent3 component) {
      this.component = component;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          component.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class OkHttpClientProvider implements Provider<OkHttpClient> {
    private final AppComponent2 component;

    OkHttpClientProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public OkHttpClient get() {
      return Preconditions.checkNotNull(
          component.getOkHttpClientTwo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ConverterFactoryProvider implements Provider<Converter.Factory> {
    private final AppComponent2 component;

    ConverterFactoryProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public Converter.Factory get() {
      return Preconditions.checkNotNull(
          component.getConverterFactory(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Serves StorIOSQLite from getStorIOSQLite() on every call, with no caching.
   */
  private static class ImageLoaderProvider implements Provider<StorIOSQLite> {
    private final AppComponent2 component;

    ImageLoaderProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public StorIOSQLite get() {
      return Preconditions.checkNotNull(
          component.getStorIOSQLite(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DatabaseDaoProvider implements Provider<GroupDao> {
    private final AppComponent2 component;

    DatabaseDaoProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public GroupDao get() {
      return Preconditions.checkNotNull(
          component.getGroupDao(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DatabaseProvider implements Provider<UserStore> {
    private final AppComponent2 component;

    DatabaseProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public UserStore get() {
      return Preconditions.checkNotNull(
          component.getUserStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SettingsProvider implements Provider<PreferencesCleaner> {
    private final AppComponent2 component;

    SettingsProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public PreferencesCleaner get() {
      return Preconditions.checkNotNull(
          component.getPreferencesCleaner(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ServicesProvider implements Provider<S3Uploader> {
    private final AppComponent2 component;

    ServicesProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public S3Uploader get() {
      return Preconditions.checkNotNull(
          component.getS3Uploader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Also backed by AppComponent3, through getNotificationManager().
   */
  private static class NotificationManagerProvider implements Provider<NotificationManager> {
    private final AppComponent3 component;

    NotificationManagerProvider(AppComponent3 component) {
      this.component = component;
    }

    @Override
    public NotificationManager get() {
      return Preconditions.checkNotNull(
          component.getNotificationManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The fully qualified type is used because no import names com.google.gson.Gson.
   */
  private static class GsonProvider implements Provider<com.google.gson.Gson> {
    private final AppComponent2 component;

    GsonProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public com.google.gson.Gson get() {
      return Preconditions.checkNotNull(
          component.getGson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backed by getAnalyticsTracker(), which is separate from the getAnalytics() source used by
   * CommonStoreProvider.
   */
  private static class CommonProvider implements Provider<AnalyticsTracker> {
    private final AppComponent2 component;

    CommonProvider(AppComponent2 component) {
      this.component = component;
    }

    @Override
    public AnalyticsTracker get() {
      return Preconditions.checkNotNull(
          component.getAnalyticsTracker(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}

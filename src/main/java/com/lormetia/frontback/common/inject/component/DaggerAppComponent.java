/*
 * Builds the dependency-injection component that fills the injected members of activities, views,
 * fragments, presenters, a view holder and the application object. `Builder.build()` fills in
 * default module instances, requires the two parent components, and hands itself to the
 * constructor. The constructor's `initialize()` wires every provider and members injector once.
 * Most objects come from the `AppComponent2` parent through small nested `Provider` classes, while
 * `Context` comes from the `AppComponent3` parent. Module factories combine these into objects
 * that `DoubleCheck` caches. Each `inject()` overload except the `FeedDialog` one forwards its
 * target to the matching `MembersInjector`, which reads from those providers.
 */
package com.lormetia.frontback.common.inject.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormetia.frontback.ApplicationMembersInjector;
import com.lormetia.frontback.API.interactions.AuthRepository;
import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.API.interactions.SocialActions;
import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.MyApplication;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.fragments.AvatarFragment;
import com.lormetia.frontback.common.fragments.AvatarFragmentMembersInjector;
import com.lormetia.frontback.common.inject.providers.AppModule;
import com.lormetia.frontback.common.inject.providers.AppModule_ProvideFeedManagerFactory;
import com.lormetia.frontback.common.inject.providers.AppModule_ProvideFeedViewModePrefsFactory;
import com.lormetia.frontback.common.inject.providers.AppModule_ProvideNavigationPrefsFactory;
import com.lormetia.frontback.common.inject.providers.AppModule_ProvideFeedAdapterFactory;
import com.lormetia.frontback.common.inject.providers.AppModule_ProvideUtilsCacheFactory;
import com.lormetia.frontback.common.inject.providers.AuthRepositoryFactory;
import com.lormetia.frontback.common.inject.providers.GroupServiceFactory;
import com.lormetia.frontback.common.inject.providers.GroupsDatabaseFactory;
import com.lormetia.frontback.common.inject.providers.GroupsModule;
import com.lormetia.frontback.common.inject.providers.GroupsPreferencesFactory;
import com.lormetia.frontback.common.inject.providers.GroupsRepositoryFactory;
import com.lormetia.frontback.common.inject.providers.InvitationsModule;
import com.lormetia.frontback.common.shortcuts.AppShortcutManager;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.MembershipDao;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.SessionStarter;
import com.lormetia.frontback.common.utils.URLOpenHelper;
import com.lormetia.frontback.common.utils.image.FeedToggleManager;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.feed.FeedActivity_MembersInjector;
import com.lormetia.frontback.feed.MainFeedActivity;
import com.lormetia.frontback.feed.dialogs.FeedDialog;
import com.lormetia.frontback.feed.MainFeedActivityMembersInjector;
import com.lormetia.frontback.feed.MovePostActivity;
import com.lormetia.frontback.feed.MovePostActivityMembersInjector;
import com.lormetia.frontback.feed.dialogs.EditCaptionDialog;
import com.lormetia.frontback.feed.dialogs.EditCaptionDialogMembersInjector;
import com.lormetia.frontback.feed.views.VideoPlayer;
import com.lormetia.frontback.feed.views.VideoPlayerMembersInjector;
import com.lormetia.frontback.groups.actions.GroupPostsPresenter;
import com.lormetia.frontback.groups.actions.GroupPostsPresenterMembersInjector;
import com.lormetia.frontback.groups.api.FrontbackGroupService;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.navigation.views.DrawerHeaderMembersInjector;
import com.lormetia.frontback.navigation.views.DrawerHeaderView;
import com.lormetia.frontback.navigation.views.DrawerMainNavigationMembersInjector;
import com.lormetia.frontback.navigation.views.DrawerMainNavigationView;
import com.lormetia.frontback.notifications.NotificationReadState;
import com.lormetia.frontback.notifications.NotificationsActivity;
import com.lormetia.frontback.notifications.NotificationsActivityInjector;
import com.lormetia.frontback.notifications.NotificationsListFragment;
import com.lormetia.frontback.notifications.NotificationsListFragmentInjector;
import com.lormetia.frontback.onboarding.WalkthroughHelper;
import com.lormetia.frontback.profile.views.ProfileView;
import com.lormetia.frontback.profile.views.ProfileViewMembersInjector;
import com.lormetia.frontback.rating.RatingPrompt;
import com.lormetia.frontback.search.adapters.vh.FeedSuggestionViewHolder;
import com.lormetia.frontback.search.adapters.vh.FeedSuggestionViewHolder_MembersInjector;
import com.lormetia.frontback.services.jobqueue.PostJobQueue;
import com.lormetia.frontback.services.postjob.PostJobUploader;
import com.lormetia.frontback.services.postjob.S3Uploader;
import com.lormetia.frontback.settings.account.PreferencesCleaner;
import com.lormetia.frontback.settings.fragments.FeedSettingsFragment;
import com.lormetia.frontback.settings.fragments.FeedSettingsFragmentInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

/**
 * Holds one provider or members injector per dependency. Every field is assigned only inside
 * `initialize()`, so an instance is fully wired before `builder().build()` returns it, and no
 * field is reassigned afterwards.
 */
public final class DaggerAppComponent implements UserComponent {
  /**
   * `defaultPreferencesProvider`, `cachePreferencesProvider` and this field are all
   * `Provider<SharedPreferences>`, so swapping two of them in a factory or injector argument list
   * would still compile but hand out the wrong preferences.
   */
  private Provider<SharedPreferences> feedViewModePreferencesProvider;
  private Provider<ShareSettings> cacheHelperProvider;
  private Provider<AnalyticsTracker> analyticsTrackerProvider;
  private Provider<RatingPrompt> userSessionProvider;
  private Provider<AppShortcutManager> appShortcutManagerProvider;
  /**
   * Injectors are stored rather than built per call, so every `inject()` of the same type reuses
   * the same providers and therefore the same `DoubleCheck`-cached instances.
   */
  private MembersInjector<FeedActivity> feedActivityInjector;
  private MembersInjector<MainFeedActivity> mainFeedActivityInjector;
  private Provider<NotificationHelper> retrofitBridgeProvider;
  private MembersInjector<NotificationsActivity> notificationsActivityInjector;
  private MembersInjector<EditCaptionDialog> feedAdapterInjector;
  private MembersInjector<DrawerMainNavigationView> drawerMainNavigationViewInjector;
  private MembersInjector<GroupPostsPresenter> groupPostsPresenterInjector;
  private MembersInjector<ProfileView> profileViewInjector;
  private Provider<NotificationReadState> notificationReadStateProvider;
  private MembersInjector<DrawerHeaderView> drawerHeaderViewInjector;
  private Provider<WalkthroughHelper> walkthroughHelperProvider;
  private Provider<SessionStarter> sessionStarterProvider;
  /**
   * Fully qualified because only the nested provider and the application injector use it; it is
   * read from `appComponent` each time it is requested.
   */
  private Provider<com.facebook.imagepipeline.core.ImagePipelineConfig> imagePipelineConfigProvider;
  private MembersInjector<MyApplication> applicationInjector;
  private MembersInjector<MovePostActivity> movePostActivityInjector;
  /**
   * These four media-player types are used only by `videoPlayerInjector`, and each is a plain
   * parent lookup with no caching in this component.
   */
  private Provider<com.google.android.exoplayer2.upstream.DataSource.Factory> videoCacheProvider;
  private Provider<com.google.android.exoplayer2.extractor.ExtractorsFactory> extractorsFactoryProvider;
  private Provider<com.google.android.exoplayer2.trackselection.TrackSelector> trackSelectorProvider;
  private Provider<com.google.android.exoplayer2.LoadControl> loadControlProvider;
  private MembersInjector<VideoPlayer> videoPlayerInjector;
  private MembersInjector<FeedSettingsFragment> feedSettingsFragmentInjector;
  private MembersInjector<FeedSuggestionViewHolder> feedSuggestionViewHolderInjector;
  private Provider<PostJobUploader> feedServiceProvider;
  private Provider<PostJobQueue> searchServiceProvider;
  private MembersInjector<NotificationsListFragment> notificationsListFragmentInjector;
  private MembersInjector<AvatarFragment> avatarInjector;
  private Provider<Analytics> sessionProvider;
  private Provider<FrontbackService> frontbackServiceProvider;
  private Provider<AuthRepository2> apiProvider;
  private Provider<CurrentUserManager> utilsProvider;
  private Provider<URLOpenHelper> urlOpenHelperProvider;
  private Provider<Context> contextProvider;
  private Provider<FeedPostStore> databaseProvider;
  private Provider<FeedToggleManager> prefsHelperProvider;
  private Provider<PreferencesCleaner> settingsProvider;
  private Provider<SharedPreferences> defaultPreferencesProvider;
  private Provider<GroupDao> databaseHelperProvider;
  private Provider<OkHttpClient> okHttpProvider;
  private Provider<Converter.Factory> converterFactoryProvider;
  private Provider<FrontbackGroupService> groupServiceProvider;
  private Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> pipelineProvider;
  private Provider<UserStore> databaseStoreProvider;
  private Provider<MembershipDao> dbFactoryProvider;
  private Provider<SharedPreferences> cachePreferencesProvider;
  private Provider<S3Uploader> serviceProvider;
  private Provider<GroupRepository> groupApiProvider;
  private Provider<FeedManager> apiModelProvider;
  private Provider<SocialActions> apiHelperProvider;
  private Provider<UserManager> apiClientProvider;
  private Provider<ImageStore> jsonProvider;
  private Provider<AuthRepository> apiServiceProvider;

  /**
   * Private, so the only path in is `builder().build()`, which has already defaulted the modules
   * and rejected a missing `appComponent` or `contextComponent` before this runs.
   */
  private DaggerAppComponent(Builder builder) {
    // The assert is evaluated only when the JVM runs with assertions enabled; otherwise a null
    // builder fails at the first builder field read inside `initialize()`.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns a fresh `Builder` on each call; builders share nothing, and neither do the components
   * they produce.
   */
  public static Builder builder() {
    return new Builder();
  }

  // Providers are created in dependency order: each one only refers to providers assigned above it.
  private void initialize(final Builder builder) {
    // Assigned first because the utils-cache, groups, feed and auth factories and several
    // injectors take it. What they receive is this provider object, not an `Analytics` value, so
    // nothing is fetched from the parent at this point.
    this.sessionProvider = new SessionProvider(builder.appComponent);
    this.frontbackServiceProvider = new FrontbackServiceProvider(builder.appComponent);
    this.apiProvider = new CurrentUserProvider(builder.appComponent);
    this.utilsProvider = new UtilsProvider(builder.appComponent);
    this.urlOpenHelperProvider = new UrlHelperProvider(builder.appComponent);
    // This is the only provider fed by `contextComponent`; every other parent lookup in this class
    // goes through `appComponent`.
    this.contextProvider = new ContextProvider(builder.contextComponent);
    this.databaseProvider = new DatabaseProvider(builder.appComponent);
    // `DoubleCheck` wraps the factory so that the first `get()` builds the `FeedToggleManager`
    // from the current `Context` and `Analytics`, and later `get()` calls return that same object
    // for the life of this component. The first creation is synchronized, so concurrent first
    // calls still yield one instance. A component built from another `Builder` gets its own.
    this.prefsHelperProvider = DoubleCheck.provider(AppModule_ProvideUtilsCacheFactory.create(builder.appModule, contextProvider, sessionProvider));
    this.settingsProvider = new PrefsProvider(builder.appComponent);
    // Needs `settingsProvider` from the line above: the navigation `SharedPreferences` is derived
    // from the `PreferencesCleaner` and then cached.
    this.defaultPreferencesProvider = DoubleCheck.provider(AppModule_ProvideNavigationPrefsFactory.create(builder.appModule, settingsProvider));
    this.databaseHelperProvider = new DatabaseHelperProvider(builder.appComponent);
    this.okHttpProvider = new OkHttpProvider(builder.appComponent);
    this.converterFactoryProvider = new ConverterProvider(builder.appComponent);
    // Needs `contextProvider`, `okHttpProvider` and `converterFactoryProvider` already assigned,
    // because Java passes the field's current value. If this line ran before any of them, the
    // factory would receive null for that argument.
    this.groupServiceProvider = DoubleCheck.provider(GroupServiceFactory.create(builder.groupsModule, contextProvider, okHttpProvider, converterFactoryProvider));
    this.pipelineProvider = new ImageHelperProvider(builder.appComponent);
    this.databaseStoreProvider = new DatabaseStoreProvider(builder.appComponent);
    // The groups `MembershipDao` is built over the `StorIOSQLite` from `pipelineProvider` and
    // cached, so every reader in this component shares one instance.
    this.dbFactoryProvider = DoubleCheck.provider(GroupsDatabaseFactory.create(builder.groupsModule, pipelineProvider));
    // Uses the same `settingsProvider` source as the two `AppModule` preference providers but goes
    // through `GroupsModule`, so it is a separate cached `SharedPreferences` provider.
    this.cachePreferencesProvider = DoubleCheck.provider(GroupsPreferencesFactory.create(builder.groupsModule, settingsProvider));
    this.serviceProvider = new ServiceProvider(builder.appComponent);
    // This is the widest graph here: eleven providers plus `groupsModule` feed the
    // `GroupRepository`. It must follow the `groupServiceProvider`, `dbFactoryProvider` and
    // `cachePreferencesProvider` assignments. For example, moving it above the
    // `groupServiceProvider` assignment would pass null for that argument. Once built, the
    // repository is cached and shared by the feed, avatar and `SessionStarter` graphs.
    this.groupApiProvider = DoubleCheck.provider(GroupsRepositoryFactory.create(builder.groupsModule, contextProvider, groupServiceProvider, frontbackServiceProvider, pipelineProvider, databaseHelperProvider, databaseStoreProvider, dbFactoryProvider, cachePreferencesProvider, serviceProvider, sessionProvider, utilsProvider));
    // The `FeedManager` takes `groupApiProvider`, so it has to be created after it. It mixes two
    // cached `AppModule` values (`prefsHelperProvider` and `defaultPreferencesProvider`) with
    // uncached parent lookups such as `FeedPostStore` and `GroupDao`.
    this.apiModelProvider = DoubleCheck.provider(AppModule_ProvideFeedManagerFactory.create(builder.appModule, contextProvider, frontbackServiceProvider, databaseProvider, sessionProvider, prefsHelperProvider, defaultPreferencesProvider, utilsProvider, databaseHelperProvider, groupApiProvider));
    this.apiHelperProvider = new ApiHelperProvider(builder.appComponent);
    this.apiClientProvider = new ApiClientProvider(builder.appComponent);
    this.jsonProvider = new JsonProvider(builder.appComponent);
    // invitationsModule is either supplied to the Builder or created in build().
    this.apiServiceProvider = DoubleCheck.provider(AuthRepositoryFactory.create(builder.invitationsModule, frontbackServiceProvider, utilsProvider, pipelineProvider, sessionProvider));
    // Same `settingsProvider` source as `defaultPreferencesProvider`, but a different `AppModule`
    // factory, hence a distinct cached `SharedPreferences`.
    this.feedViewModePreferencesProvider = DoubleCheck.provider(AppModule_ProvideFeedViewModePrefsFactory.create(builder.appModule, settingsProvider));
    this.cacheHelperProvider = new CacheHelperProvider(builder.appComponent);
    this.analyticsTrackerProvider = new AnalyticsTrackerProvider(builder.appComponent);
    this.userSessionProvider = new AnalyticsProvider(builder.appComponent);
    this.appShortcutManagerProvider = new AppShortcutManagerProvider(builder.appComponent);
    this.walkthroughHelperProvider = new WalkthroughHelperProvider(builder.appComponent);
    // Nineteen providers are passed by position; their order follows
    // `FeedActivity_MembersInjector.create`. Only one of them is a `SharedPreferences` provider
    // here, so a swap between differently typed providers would fail to compile.
    this.feedActivityInjector = FeedActivity_MembersInjector.create(sessionProvider, frontbackServiceProvider, apiProvider, utilsProvider, urlOpenHelperProvider, apiModelProvider, pipelineProvider, apiHelperProvider, apiClientProvider, groupApiProvider, databaseHelperProvider, jsonProvider, apiServiceProvider, prefsHelperProvider, feedViewModePreferencesProvider, cacheHelperProvider, appShortcutManagerProvider, walkthroughHelperProvider, analyticsTrackerProvider);
    // Receives the same nineteen providers in the same order as `feedActivityInjector`. A
    // `MainFeedActivity` and a `FeedActivity` injected by this component therefore see the same
    // cached `FeedManager`, `GroupRepository` and `AuthRepository`.
    this.mainFeedActivityInjector = MainFeedActivityMembersInjector.create(sessionProvider, frontbackServiceProvider, apiProvider, utilsProvider, urlOpenHelperProvider, apiModelProvider, pipelineProvider, apiHelperProvider, apiClientProvider, groupApiProvider, databaseHelperProvider, jsonProvider, apiServiceProvider, prefsHelperProvider, feedViewModePreferencesProvider, cacheHelperProvider, appShortcutManagerProvider, walkthroughHelperProvider, analyticsTrackerProvider);
    // Assigned here, before its three users: the notifications activity injector,
    // `sessionStarterProvider` and the notifications list injector.
    this.retrofitBridgeProvider = new ApiProvider(builder.appComponent);
    this.notificationsActivityInjector = NotificationsActivityInjector.create(sessionProvider, frontbackServiceProvider, apiProvider, utilsProvider, retrofitBridgeProvider);
    // Built from `EditCaptionDialogMembersInjector`. It reads `FeedPostStore`, `SocialActions` and
    // `CurrentUserManager` straight from `appComponent` at each injection, since none of the three
    // is `DoubleCheck`-wrapped.
    this.feedAdapterInjector = EditCaptionDialogMembersInjector.create(databaseProvider, apiHelperProvider, utilsProvider);
    this.drawerMainNavigationViewInjector = DrawerMainNavigationMembersInjector.create(defaultPreferencesProvider, analyticsTrackerProvider);
    this.groupPostsPresenterInjector = GroupPostsPresenterMembersInjector.create(pipelineProvider, apiModelProvider);
    this.profileViewInjector = ProfileViewMembersInjector.create(utilsProvider);
    // Created just before its first user, `drawerHeaderViewInjector`, and shared later with
    // `notificationsListFragmentInjector`.
    this.notificationReadStateProvider = new NotificationReadStateProvider(builder.appComponent);
    this.drawerHeaderViewInjector = DrawerHeaderMembersInjector.create(notificationReadStateProvider);
    // The `SessionStarter` is cached and pulls together the groups and feed graphs, the
    // `RatingPrompt` from `userSessionProvider` and the `NotificationHelper` from
    // `retrofitBridgeProvider`, so it must follow all of those assignments.
    this.sessionStarterProvider = DoubleCheck.provider(AppModule_ProvideFeedAdapterFactory.create(builder.appModule, contextProvider, utilsProvider, groupApiProvider, apiModelProvider, apiClientProvider, userSessionProvider, retrofitBridgeProvider, databaseProvider));
    this.imagePipelineConfigProvider = new ImagePipelineConfigProvider(builder.appComponent);
    // `MyApplication` gets the cached `SessionStarter` and an `ImagePipelineConfig` from the
    // parent. Because the `SessionStarter` is `DoubleCheck`-wrapped, injecting the application
    // twice hands over the same instance.
    this.applicationInjector = ApplicationMembersInjector.create(sessionStarterProvider, imagePipelineConfigProvider);
    this.movePostActivityInjector = MovePostActivityMembersInjector.create(sessionProvider, frontbackServiceProvider, apiProvider, utilsProvider, databaseHelperProvider, groupApiProvider, apiModelProvider);
    this.videoCacheProvider = new VideoCacheProvider(builder.appComponent);
    this.extractorsFactoryProvider = new ExtractorsFactoryProvider(builder.appComponent);
    this.trackSelectorProvider = new TrackSelectorProvider(builder.appComponent);
    this.loadControlProvider = new LoadControlProvider(builder.appComponent);
    // All five inputs are plain parent lookups, so injecting a second `VideoPlayer` asks
    // `appComponent` again for each of them.
    this.videoPlayerInjector = VideoPlayerMembersInjector.create(videoCacheProvider, extractorsFactoryProvider, trackSelectorProvider, loadControlProvider, cacheHelperProvider);
    this.feedSettingsFragmentInjector = FeedSettingsFragmentInjector.create(prefsHelperProvider, databaseProvider);
    this.feedSuggestionViewHolderInjector = FeedSuggestionViewHolder_MembersInjector.create(pipelineProvider, apiModelProvider);
    this.feedServiceProvider = new ServiceCProvider(builder.appComponent);
    this.searchServiceProvider = new ServiceDProvider(builder.appComponent);
    // Combines `NotificationReadState`, `NotificationHelper`, `PostJobUploader`, `StorIOSQLite`
    // and `PostJobQueue`, none of which is cached by this component.
    this.notificationsListFragmentInjector = NotificationsListFragmentInjector.create(notificationReadStateProvider, retrofitBridgeProvider, feedServiceProvider, pipelineProvider, searchServiceProvider);
    // Uses the `S3Uploader` from `serviceProvider` and the cached `GroupRepository`, so avatar
    // code and group code share one repository per component.
    this.avatarInjector = AvatarFragmentMembersInjector.create(utilsProvider, apiClientProvider, groupApiProvider, serviceProvider, jsonProvider);
  }

  @Override
  public void inject(FeedActivity activity) {
    // Fills the activity's injected members from the providers wired in `initialize()`; before
    // this call, any injected field still holds its default null.
    feedActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(MainFeedActivity activity) {
    mainFeedActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(NotificationsActivity activity) {
    notificationsActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(EditCaptionDialog adapter) {
    // `feedAdapterInjector` was built from `EditCaptionDialogMembersInjector`, so only the
    // dialog's `FeedPostStore`, `SocialActions` and `CurrentUserManager` members are set.
    feedAdapterInjector.injectMembers(adapter);
  }

  @Override
  public void inject(DrawerMainNavigationView view) {
    drawerMainNavigationViewInjector.injectMembers(view);
  }

  @Override
  public void inject(GroupPostsPresenter presenter) {
    groupPostsPresenterInjector.injectMembers(presenter);
  }

  @Override
  public void inject(ProfileView view) {
    profileViewInjector.injectMembers(view);
  }

  @Override
  public void inject(DrawerHeaderView view) {
    drawerHeaderViewInjector.injectMembers(view);
  }

  @Override
  public void inject(MyApplication application) {
    // Repeated calls hand the application the same cached `SessionStarter`, but a fresh
    // `ImagePipelineConfig` lookup each time.
    applicationInjector.injectMembers(application);
  }

  @Override
  public void inject(MovePostActivity activity) {
    movePostActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(VideoPlayer player) {
    videoPlayerInjector.injectMembers(player);
  }

  @Override
  public void inject(FeedSettingsFragment fragment) {
    feedSettingsFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FeedSuggestionViewHolder holder) {
    feedSuggestionViewHolderInjector.injectMembers(holder);
  }

  @Override
  public void inject(NotificationsListFragment fragment) {
    notificationsListFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AvatarFragment fragment) {
    avatarInjector.injectMembers(fragment);
  }
  /**
   * FeedDialog only builds an AlertDialog from a static factory and declares no injected field.
   */
  @Override
  public void inject(FeedDialog feedDialog) {
  }


  /**
   * Collects the three modules and the two parent components. The modules are optional and
   * defaulted in `build()`; the parent components are required.
   */
  public static final class Builder {
    private InvitationsModule invitationsModule;
    private GroupsModule groupsModule;
    private AppModule appModule;
    /**
     * Parent component behind every nested provider except `ContextProvider`.
     */
    private AppComponent2 appComponent;
    /**
     * Parent component used only for `Context`.
     */
    private AppComponent3 contextComponent;

    private Builder() {
    }

    /**
     * Required values are checked only here, so setters can be called in any order. Example:
     * `builder().appComponent(a).build()` with no `contextComponent` throws
     * `IllegalStateException` naming `AppComponent3`, and no component is created.
     */
    public UserComponent build() {
      // Defaults are stored before the parent checks. A `build()` that then fails still leaves
      // these defaults in the `Builder`, and a retry after setting the missing component reuses
      // them.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (groupsModule == null) {
        this.groupsModule = new GroupsModule();
      }
      if (invitationsModule == null) {
        this.invitationsModule = new InvitationsModule();
      }
      // Checked before `contextComponent`, so when both are missing the exception names
      // `AppComponent2`.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent2.class.getCanonicalName() + " must be set");
      }
      if (contextComponent == null) {
        throw new IllegalStateException(AppComponent3.class.getCanonicalName() + " must be set");
      }
      // `initialize()` reads the `Builder`'s fields once, and the component keeps no reference to
      // the `Builder` afterwards.
      return new DaggerAppComponent(this);
    }

    /**
     * Replaces the default `AppModule`. A null argument throws `NullPointerException` at once
     * rather than falling back to the default in `build()`.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Same null rule as `appModule`; if never called, `build()` supplies a new
     * `InvitationsModule`.
     */
    public Builder invitationsModule(InvitationsModule invitationsModule) {
      this.invitationsModule = Preconditions.checkNotNull(invitationsModule);
      return this;
    }

    /**
     * Null is rejected here with `NullPointerException`; leaving it unset is rejected in `build()`
     * with `IllegalStateException`.
     */
    public Builder appComponent(AppComponent2 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Supplies the parent used only by `ContextProvider`, with the same null and unset rules as
     * `appComponent`.
     */
    public Builder contextComponent(AppComponent3 contextComponent) {
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }
  }

  /**
   * Each nested provider below holds one parent component and calls one of its getters on every
   * `get()`, without caching. A null result becomes a `NullPointerException` with the shown
   * message instead of a null injected value.
   */
  private static class ServiceDProvider implements Provider<PostJobQueue> {
    private final AppComponent2 appComponent;

    ServiceDProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PostJobQueue get() {
      return Preconditions.checkNotNull(appComponent.getPostJobQueue(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ServiceCProvider implements Provider<PostJobUploader> {
    private final AppComponent2 appComponent;

    ServiceCProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PostJobUploader get() {
      return Preconditions.checkNotNull(appComponent.getPostJobUploader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LoadControlProvider implements Provider<com.google.android.exoplayer2.LoadControl> {
    private final AppComponent2 appComponent;

    LoadControlProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.google.android.exoplayer2.LoadControl get() {
      return Preconditions.checkNotNull(appComponent.getTrackSelector(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TrackSelectorProvider implements Provider<com.google.android.exoplayer2.trackselection.TrackSelector> {
    private final AppComponent2 appComponent;

    TrackSelectorProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.google.android.exoplayer2.trackselection.TrackSelector get() {
      return Preconditions.checkNotNull(appComponent.getMediaSourceBuilder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ExtractorsFactoryProvider implements Provider<com.google.android.exoplayer2.extractor.ExtractorsFactory> {
    private final AppComponent2 appComponent;

    ExtractorsFactoryProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.google.android.exoplayer2.extractor.ExtractorsFactory get() {
      return Preconditions.checkNotNull(appComponent.getExtractors(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class VideoCacheProvider implements Provider<com.google.android.exoplayer2.upstream.DataSource.Factory> {
    private final AppComponent2 appComponent;

    VideoCacheProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.google.android.exoplayer2.upstream.DataSource.Factory get() {
      return Preconditions.checkNotNull(appComponent.getCacheDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Its only consumer is `applicationInjector`.
   */
  private static class ImagePipelineConfigProvider implements Provider<com.facebook.imagepipeline.core.ImagePipelineConfig> {
    private final AppComponent2 appComponent;

    ImagePipelineConfigProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.facebook.imagepipeline.core.ImagePipelineConfig get() {
      return Preconditions.checkNotNull(appComponent.getImagePipelineConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class WalkthroughHelperProvider implements Provider<WalkthroughHelper> {
    private final AppComponent2 appComponent;

    WalkthroughHelperProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public WalkthroughHelper get() {
      return Preconditions.checkNotNull(appComponent.getWalkthroughHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class NotificationReadStateProvider implements Provider<NotificationReadState> {
    private final AppComponent2 appComponent;

    NotificationReadStateProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NotificationReadState get() {
      return Preconditions.checkNotNull(appComponent.getNotificationReadState(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs `retrofitBridgeProvider`, which is used by the notifications activity, the notifications
   * list fragment and the `SessionStarter` factory.
   */
  private static class ApiProvider implements Provider<NotificationHelper> {
    private final AppComponent2 appComponent;

    ApiProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NotificationHelper get() {
      return Preconditions.checkNotNull(appComponent.getNotificationHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppShortcutManagerProvider implements Provider<AppShortcutManager> {
    private final AppComponent2 appComponent;

    AppShortcutManagerProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppShortcutManager get() {
      return Preconditions.checkNotNull(appComponent.getAppShortcutManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs `userSessionProvider`, whose only consumer is the `SessionStarter` factory.
   */
  private static class AnalyticsProvider implements Provider<RatingPrompt> {
    private final AppComponent2 appComponent;

    AnalyticsProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RatingPrompt get() {
      return Preconditions.checkNotNull(appComponent.getRatingPrompt(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsTrackerProvider implements Provider<AnalyticsTracker> {
    private final AppComponent2 appComponent;

    AnalyticsTrackerProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsTracker get() {
      return Preconditions.checkNotNull(appComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CacheHelperProvider implements Provider<ShareSettings> {
    private final AppComponent2 appComponent;

    CacheHelperProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ShareSettings get() {
      return Preconditions.checkNotNull(appComponent.getShareSettings(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class JsonProvider implements Provider<ImageStore> {
    private final AppComponent2 appComponent;

    JsonProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImageStore get() {
      return Preconditions.checkNotNull(appComponent.getImageStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApiClientProvider implements Provider<UserManager> {
    private final AppComponent2 appComponent;

    ApiClientProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserManager get() {
      return Preconditions.checkNotNull(appComponent.getUserManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApiHelperProvider implements Provider<SocialActions> {
    private final AppComponent2 appComponent;

    ApiHelperProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SocialActions get() {
      return Preconditions.checkNotNull(appComponent.getApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ServiceProvider implements Provider<S3Uploader> {
    private final AppComponent2 appComponent;

    ServiceProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public S3Uploader get() {
      return Preconditions.checkNotNull(appComponent.getS3Uploader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DatabaseStoreProvider implements Provider<UserStore> {
    private final AppComponent2 appComponent;

    DatabaseStoreProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserStore get() {
      return Preconditions.checkNotNull(appComponent.getUserStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs `pipelineProvider`, the `StorIOSQLite` handed to the groups database and repository,
   * `AuthRepository`, both feed activity injectors, `GroupPostsPresenter`,
   * `FeedSuggestionViewHolder` and the notifications list.
   */
  private static class ImageHelperProvider implements Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> {
    private final AppComponent2 appComponent;

    ImageHelperProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.pushtorefresh.storio.sqlite.StorIOSQLite get() {
      return Preconditions.checkNotNull(appComponent.getStorIOSQLite(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ConverterProvider implements Provider<Converter.Factory> {
    private final AppComponent2 appComponent;

    ConverterProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Converter.Factory get() {
      return Preconditions.checkNotNull(appComponent.getConverterFactory(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Its only consumer is `GroupServiceFactory`; it calls `getOkHttpClientTwo()`.
   */
  private static class OkHttpProvider implements Provider<OkHttpClient> {
    private final AppComponent2 appComponent;

    OkHttpProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public OkHttpClient get() {
      return Preconditions.checkNotNull(appComponent.getOkHttpClientTwo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DatabaseHelperProvider implements Provider<GroupDao> {
    private final AppComponent2 appComponent;

    DatabaseHelperProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GroupDao get() {
      return Preconditions.checkNotNull(appComponent.getGroupDao(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs `settingsProvider`; each of the three `SharedPreferences` providers is derived from its
   * `PreferencesCleaner`.
   */
  private static class PrefsProvider implements Provider<PreferencesCleaner> {
    private final AppComponent2 appComponent;

    PrefsProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PreferencesCleaner get() {
      return Preconditions.checkNotNull(appComponent.getPreferencesCleaner(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DatabaseProvider implements Provider<FeedPostStore> {
    private final AppComponent2 appComponent;

    DatabaseProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FeedPostStore get() {
      return Preconditions.checkNotNull(appComponent.getFeedPostStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Unlike the others it wraps `AppComponent3`. The `Context` feeds the utils-cache, group
   * service, groups repository, `FeedManager` and `SessionStarter` factories.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent3 contextComponent;

    ContextProvider(AppComponent3 contextComponent) {
      this.contextComponent = contextComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(contextComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UrlHelperProvider implements Provider<URLOpenHelper> {
    private final AppComponent2 appComponent;

    UrlHelperProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public URLOpenHelper get() {
      return Preconditions.checkNotNull(appComponent.getUrlOpenHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs `utilsProvider`, the most widely shared parent lookup in this component. Because it is
   * not `DoubleCheck`-wrapped, whether callers share one `CurrentUserManager` depends on
   * `getCacheUtils()`.
   */
  private static class UtilsProvider implements Provider<CurrentUserManager> {
    private final AppComponent2 appComponent;

    UtilsProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CurrentUserManager get() {
      return Preconditions.checkNotNull(appComponent.getCacheUtils(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CurrentUserProvider implements Provider<AuthRepository2> {
    private final AppComponent2 appComponent;

    CurrentUserProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AuthRepository2 get() {
      return Preconditions.checkNotNull(appComponent.getAuthRepository2(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FrontbackServiceProvider implements Provider<FrontbackService> {
    private final AppComponent2 appComponent;

    FrontbackServiceProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FrontbackService get() {
      return Preconditions.checkNotNull(appComponent.getFrontbackService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs `sessionProvider`. `Analytics` is requested from the parent on every `get()`, including
   * inside each cached factory's first build.
   */
  private static class SessionProvider implements Provider<Analytics> {
    private final AppComponent2 appComponent;

    SessionProvider(AppComponent2 appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Analytics get() {
      return Preconditions.checkNotNull(appComponent.getAnalytics(), "Cannot return null from a non-@Nullable component method");
    }
  }
}

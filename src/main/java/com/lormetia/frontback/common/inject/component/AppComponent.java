/*
 * Builds the application's object graph and hands out its shared objects. A Builder collects
 * module objects plus one AppComponent3. The private constructor then wires one Provider per
 * dependency in a fixed order, and the getters read those providers on request. Most providers are
 * wrapped in DoubleCheck, so their object is created on first request and then reused by every
 * caller and every dependent provider. The Context, display metrics and two system services come
 * from AppComponent3 through four small provider classes that ask it again on each get. Every
 * short-named AppComponent2 method forwards to one getter, so both names give the same result.
 */
package com.lormetia.frontback.common.inject.component;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.provider.SearchRecentSuggestions;
import android.util.DisplayMetrics;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.API.interactions.SocialAccounts;
import com.lormetia.frontback.API.interactions.SocialActions;
import com.lormetia.frontback.API.interactions.UserLists;
import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.API.interactions.UserRepository;
import com.lormetia.frontback.API.services.FrontbackFriendsService;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.capture.gl.render.LutLoader;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.ExtraPostJobDao;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.NotificationStore;
import com.lormetia.frontback.common.database.dao.PostJobStore;
import com.lormetia.frontback.common.database.dao.PostStore;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.inject.providers.AccountRepositoryFactory;
import com.lormetia.frontback.common.inject.providers.ActionsPreferencesFactory;
import com.lormetia.frontback.common.inject.providers.ApiClientFactory;
import com.lormetia.frontback.common.inject.providers.ApiClientFactory2;
import com.lormetia.frontback.common.inject.providers.ApiConfigFactory;
import com.lormetia.frontback.common.inject.providers.ApiServiceFactory;
import com.lormetia.frontback.common.inject.providers.ApiServiceFactory2;
import com.lormetia.frontback.common.inject.providers.AppModule;
import com.lormetia.frontback.common.inject.providers.BandwidthMeterFactory;
import com.lormetia.frontback.common.inject.providers.CacheClientFactory;
import com.lormetia.frontback.common.inject.providers.CacheDataSourceFactory;
import com.lormetia.frontback.common.inject.providers.CaptureGlFactory;
import com.lormetia.frontback.common.inject.providers.ClientFactory;
import com.lormetia.frontback.common.inject.providers.ConnectivityHelperFactory;
import com.lormetia.frontback.common.inject.providers.ConverterFactoryProvider;
import com.lormetia.frontback.common.inject.providers.CurrentUserManagerFactory;
import com.lormetia.frontback.common.inject.providers.DataSourceFactoryProvider;
import com.lormetia.frontback.common.inject.providers.DatabaseCleanerFactory;
import com.lormetia.frontback.common.inject.providers.DatabaseModule;
import com.lormetia.frontback.common.inject.providers.DatabaseModule_ProvideOpenHelperFactory;
import com.lormetia.frontback.common.inject.providers.DatabaseModule_ProvideStorIOSQLiteFactory;
import com.lormetia.frontback.common.inject.providers.DefaultClientFactory;
import com.lormetia.frontback.common.inject.providers.DefaultPreferencesFactory;
import com.lormetia.frontback.common.inject.providers.EventBusModule;
import com.lormetia.frontback.common.inject.providers.ExoPlayerModule;
import com.lormetia.frontback.common.inject.providers.ExtraPostJobDaoFactory;
import com.lormetia.frontback.common.inject.providers.ExtractorsFactory;
import com.lormetia.frontback.common.inject.providers.FeedPostStoreFactory;
import com.lormetia.frontback.common.inject.providers.FriendsServiceFactory;
import com.lormetia.frontback.common.inject.providers.FrontbackApiFactory;
import com.lormetia.frontback.common.inject.providers.GroupDaoFactory;
import com.lormetia.frontback.common.inject.providers.GsonFactory;
import com.lormetia.frontback.common.inject.providers.ImageLoaderFactory;
import com.lormetia.frontback.common.inject.providers.ImagePipelineFactory;
import com.lormetia.frontback.common.inject.providers.ImageStoreFactory;
import com.lormetia.frontback.common.inject.providers.MediaCacheFactory;
import com.lormetia.frontback.common.inject.providers.MediaServiceFactory;
import com.lormetia.frontback.common.inject.providers.MediaSourceFactory;
import com.lormetia.frontback.common.inject.providers.NetworkModule;
import com.lormetia.frontback.common.inject.providers.NetworkModule2;
import com.lormetia.frontback.common.inject.providers.NotificationDatabaseHelperFactory;
import com.lormetia.frontback.common.inject.providers.NotificationHelperFactory;
import com.lormetia.frontback.common.inject.providers.NotificationReadStateFactory;
import com.lormetia.frontback.common.inject.providers.NotificationStoreFactory;
import com.lormetia.frontback.common.inject.providers.NotificationsPreferencesFactory;
import com.lormetia.frontback.common.inject.providers.NotificationsServiceFactory;
import com.lormetia.frontback.common.inject.providers.PostJobStoreFactory;
import com.lormetia.frontback.common.inject.providers.PostStoreFactory;
import com.lormetia.frontback.common.inject.providers.PreferenceStoreFactory;
import com.lormetia.frontback.common.inject.providers.PreferencesManagerFactory;
import com.lormetia.frontback.common.inject.providers.PreferencesModule;
import com.lormetia.frontback.common.inject.providers.ProfileRepositoryFactory;
import com.lormetia.frontback.common.inject.providers.ProvideAwsCredentialsFactory;
import com.lormetia.frontback.common.inject.providers.ProvideCoreServiceFactory;
import com.lormetia.frontback.common.inject.providers.ProvideFeedServiceFactory;
import com.lormetia.frontback.common.inject.providers.ProvideUserServiceFactory;
import com.lormetia.frontback.common.inject.providers.RatingPreferencesFactory;
import com.lormetia.frontback.common.inject.providers.ServiceGraphFactory;
import com.lormetia.frontback.common.inject.providers.ServiceModule;
import com.lormetia.frontback.common.inject.providers.ServiceModule2;
import com.lormetia.frontback.common.inject.providers.ServicesModule;
import com.lormetia.frontback.common.inject.providers.SearchSuggestionsFactory;
import com.lormetia.frontback.common.inject.providers.SessionRepositoryFactory;
import com.lormetia.frontback.common.inject.providers.SettingsManagerFactory;
import com.lormetia.frontback.common.inject.providers.SettingsStoreFactory;
import com.lormetia.frontback.common.inject.providers.SocialActionsFactory;
import com.lormetia.frontback.common.inject.providers.StorageFactory;
import com.lormetia.frontback.common.inject.providers.StorageHelperFactory;
import com.lormetia.frontback.common.inject.providers.StorageModule;
import com.lormetia.frontback.common.inject.providers.TipsPreferencesFactory;
import com.lormetia.frontback.common.inject.providers.TrackSelectorFactory;
import com.lormetia.frontback.common.inject.providers.UrlOpenHelperFactory;
import com.lormetia.frontback.common.inject.providers.UserListsFactory;
import com.lormetia.frontback.common.inject.providers.UserRepositoryFactory;
import com.lormetia.frontback.common.inject.providers.UserStoreFactory;
import com.lormetia.frontback.common.inject.providers.UtilsModule;
import com.lormetia.frontback.common.shortcuts.AppShortcutManager;
import com.lormetia.frontback.common.socket.PhoenixSocket;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.NetworkStateHelper;
import com.lormetia.frontback.common.utils.URLOpenHelper;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.notifications.NotificationReadState;
import com.lormetia.frontback.notifications.cache.NotificationDatabaseHelper;
import com.lormetia.frontback.onboarding.WalkthroughHelper;
import com.lormetia.frontback.rating.RatingPrompt;
import com.lormetia.frontback.services.jobqueue.PostJobQueue;
import com.lormetia.frontback.services.postjob.DatabaseCleaner;
import com.lormetia.frontback.services.postjob.MediaService;
import com.lormetia.frontback.services.postjob.PostJobUploader;
import com.lormetia.frontback.services.postjob.S3Uploader;
import com.lormetia.frontback.services.video.AmazonIdAssigner;
import com.lormetia.frontback.services.video.ExtraPostJobUploader;
import com.lormetia.frontback.services.video.GroupPostRetrier;
import com.lormetia.frontback.services.video.NonBlockingExtraUploader;
import com.lormetia.frontback.services.video.PostMediaSaver;
import com.lormetia.frontback.services.video.PostVideoProcessor;
import com.lormetia.frontback.settings.account.PreferencesCleaner;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

/**
 * Only Builder.build can create an instance, and initialize runs once from the constructor. The
 * provider fields are assigned only there, so the wiring never changes afterwards. Getters and
 * short-named methods only read these fields; none of them creates or replaces a provider.
 */
public final class AppComponent implements AppComponent2 {

  /**
   * Holds the ImageStore built by ImageStoreFactory from utilsModule. Besides getImageStore and
   * imageStore, MediaService, PostJobUploader and PostMediaSaver receive this same provider, so
   * they share one cached ImageStore with outside callers.
   */
  private Provider<ImageStore> utilsProvider;
  private Provider<NotificationReadState> notificationReadStateProvider;
  private Provider<NotificationManager> notificationManagerProvider;
  private Provider<NotificationDatabaseHelper> notificationDatabaseHelperProvider;
  private Provider<AppShortcutManager> appShortcutManagerProvider;
  private Provider<URLOpenHelper> urlOpenHelperProvider;
  private Provider<DatabaseCleaner> databaseCleanerProvider;
  /**
   * Holds the LutLoader from CaptureGlFactory; getGLFilters and lutLoader both return it.
   */
  private Provider<LutLoader> gLProvider;
  private Provider<SearchRecentSuggestions> searchSuggestionsProvider;
  private Provider<PhoenixSocket> phoenixSocketProvider;
  /**
   * One cached Gson, handed to the converter factory, the PhoenixSocket and the post video
   * processor as well as returned by getGson.
   */
  private Provider<com.google.gson.Gson> gsonProvider;
  /**
   * Not wrapped in DoubleCheck, so each get goes back to AppComponent3.getContext instead of
   * keeping a copy here.
   */
  private Provider<Context> contextProvider;
  private Provider<ShareSettings> shareSettingsProvider;
  private Provider<PreferencesCleaner> preferencesCleanerProvider;
  private Provider<SharedPreferences> defaultPreferencesProvider;
  private Provider<CurrentUserManager> currentUserManagerProvider;
  /**
   * Base HTTP client, built from networkModule alone. It has no getter of its own; clientProvider,
   * okHttpClientProvider and the image pipeline are all built from it.
   */
  private Provider<OkHttpClient> defaultClientProvider;
  private Provider<Converter.Factory> converterFactoryProvider;
  /**
   * clientProvider is what getOkHttpClient returns and what the PhoenixSocket gets.
   * okHttpClientProvider, from CacheClientFactory, is what getOkHttpClientTwo returns and what
   * both Retrofit-style services get.
   */
  private Provider<OkHttpClient> clientProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<FrontbackService> frontbackServiceProvider;
  private Provider<SharedPreferences> notificationsPreferencesProvider;
  private Provider<NotificationStore> notificationStoreProvider;
  private Provider<NotificationHelper> notificationHelperProvider;
  private Provider<SQLiteOpenHelper> openHelperProvider;
  /**
   * One cached StorIOSQLite shared by nine providers: the user, post, group, feed post,
   * notification, notification read state, post job and extra post job stores, plus the
   * S3Uploader.
   */
  private Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider;
  private Provider<FeedPostStore> feedPostStoreProvider;
  private Provider<com.facebook.imagepipeline.core.ImagePipelineConfig> imagePipelineProvider;
  /**
   * Holds the PostStore from PostStoreFactory; getPostStore and postStore return it, and three
   * upload-related providers take it as input.
   */
  private Provider<PostStore> databaseProvider;
  private Provider<SharedPreferences> actionsPreferencesProvider;
  private Provider<SharedPreferences> ratingPreferencesProvider;
  private Provider<UserStore> userStoreProvider;
  private Provider<UserManager> userManagerProvider;
  private Provider<RatingPrompt> ratingPromptProvider;
  private Provider<PostJobStore> postJobStoreProvider;
  private Provider<ExtraPostJobDao> extraPostJobDaoProvider;
  private Provider<MediaService> mediaServiceProvider;
  private Provider<com.google.android.exoplayer2.upstream.cache.Cache> mediaCacheProvider;
  /**
   * Used only as input to the S3Uploader provider; no getter exposes it.
   */
  private Provider<AWSCredentialsProvider> credentialsProvider;
  private Provider<S3Uploader> s3UploaderProvider;
  private Provider<GroupDao> groupDaoProvider;
  private Provider<PostJobUploader> postJobUploaderProvider;
  private Provider<SharedPreferences> tipsPreferencesProvider;
  private Provider<WalkthroughHelper> walkthroughHelperProvider;
  private Provider<AuthRepository2> authRepository2Provider;
  private Provider<SocialAccounts> socialAccountsProvider;
  /**
   * Holds the SocialActions from SocialActionsFactory; getApi and socialActions return it.
   */
  private Provider<SocialActions> apiProvider;
  private Provider<AnalyticsTracker> analyticsTrackerProvider;
  private Provider<Analytics> analyticsProvider;
  /**
   * Holds an AmplitudeClient provider from ImageLoaderFactory. It is not cached here and is used
   * only to build analyticsTrackerProvider.
   */
  private Provider<com.amplitude.api.AmplitudeClient> imageLoader;
  private Provider<FrontbackFriendsService> frontbackFriendsServiceProvider;
  private Provider<UserRepository> userRepositoryProvider;
  private Provider<UserLists> userListsProvider;
  private Provider<DisplayMetrics> displayMetricsProvider;
  private Provider<com.google.android.exoplayer2.upstream.BandwidthMeter> bandwidthMeterProvider;
  private Provider<com.google.android.exoplayer2.extractor.ExtractorsFactory> extractorsProvider;
  /**
   * dataSourceFactoryProvider holds a TrackSelection.Factory, and mediaSourceBuilderProvider holds
   * a TrackSelector built from it. Only the TrackSelector is exposed, through
   * getMediaSourceBuilder and trackSelector.
   */
  private Provider<com.google.android.exoplayer2.trackselection.TrackSelection.Factory> dataSourceFactoryProvider;
  private Provider<com.google.android.exoplayer2.trackselection.TrackSelector> mediaSourceBuilderProvider;
  /**
   * trackSelectorProvider holds a LoadControl, returned by getTrackSelector and loadControl.
   * cacheDataSourceProvider holds a DataSource.Factory, returned by getCacheDataSource and
   * mediaSourceFactory.
   */
  private Provider<com.google.android.exoplayer2.LoadControl> trackSelectorProvider;
  private Provider<com.google.android.exoplayer2.upstream.DataSource.Factory> cacheDataSourceProvider;
  /**
   * Not cached; each get asks AppComponent3 again. It is used only to build the
   * NetworkStateHelper.
   */
  private Provider<ConnectivityManager> connectivityManagerProvider;
  private Provider<NetworkStateHelper> networkStateHelperProvider;
  /**
   * The video processor, extra uploader, Amazon id assigner, group retrier, non-blocking uploader
   * and media saver have no getter. Each is passed only to the PostJobQueue provider.
   */
  private Provider<PostVideoProcessor> postVideoProcessorProvider;
  /**
   * The widest node in the graph: the PostJobQueue takes the Context and thirteen other providers
   * from this class, so it is assigned last in initialize.
   */
  private Provider<PostJobQueue> postJobQueueProvider;
  private Provider<ExtraPostJobUploader> extraPostJobUploaderProvider;
  private Provider<AmazonIdAssigner> amazonIdAssignerProvider;
  private Provider<GroupPostRetrier> groupPostRetrierProvider;
  private Provider<NonBlockingExtraUploader> nonBlockingExtraUploaderProvider;
  private Provider<PostMediaSaver> postMediaSaverProvider;

  /**
   * Called only from build, which never passes null. The assert runs only when assertions are
   * enabled.
   */
  private AppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * The only way to obtain a Builder, since its constructor is private. DoubleCheck caches belong
   * to each component, so two components never share cached objects. They can share module
   * instances only if the same modules are set on both builders or the same builder is built
   * twice.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * The order is a dependency rule. Each factory receives provider fields as they stand at that
   * moment, so a field must be assigned before any later line passes it. For example, moving the
   * clientProvider assignment above defaultClientProvider would give ClientFactory a null
   * provider. DoubleCheck waits to call each wrapped factory's get until the first request.
   */
  private void initialize(final Builder builder) {
    // Assigned first because clientProvider, okHttpClientProvider and the image pipeline all read
    // it below.
    this.defaultClientProvider = DoubleCheck.provider(DefaultClientFactory.create(builder.networkModule));

    this.clientProvider =
        DoubleCheck.provider(ClientFactory.create(builder.networkModule, defaultClientProvider));

    this.okHttpClientProvider =
        DoubleCheck.provider(CacheClientFactory.create(builder.networkModule, defaultClientProvider));

    // Must precede converterFactoryProvider, phoenixSocketProvider and postVideoProcessorProvider,
    // which read this field.
    this.gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.networkModule2));

    // AppComponent3 is never null here, because build throws without it. This provider is passed
    // to most factories below.
    this.contextProvider = new ContextProvider(builder.appComponent3);

    // The open helper is assigned before StorIO because the StorIO factory takes it as an
    // argument. Both are cached, so every store below sees the same helper and database.
    this.openHelperProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvideOpenHelperFactory.create(
                builder.databaseModule, contextProvider));

    this.storIOSQLiteProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvideStorIOSQLiteFactory.create(
                builder.databaseModule, openHelperProvider, contextProvider));

    // Shares the base client with the two derived clients rather than having its own.
    this.imagePipelineProvider =
        DoubleCheck.provider(
            ImagePipelineFactory.create(
                builder.networkModule, contextProvider, defaultClientProvider));

    // ShareSettings is built by StorageHelperFactory from preferencesModule. PreferencesCleaner,
    // UserManager, SocialActions, ImageStore and PostJobQueue all receive it.
    this.shareSettingsProvider =
        DoubleCheck.provider(StorageHelperFactory.create(builder.preferencesModule, contextProvider));

    // SettingsManagerFactory builds the PreferencesCleaner from ShareSettings. Every
    // SharedPreferences provider below takes this cleaner as input, so it must be assigned before
    // all of them.
    this.preferencesCleanerProvider =
        DoubleCheck.provider(
            SettingsManagerFactory.create(
                builder.preferencesModule, contextProvider, shareSettingsProvider));

    // Comes from storageModule, unlike the other preference files, which come from
    // preferencesModule. Its only consumer in this class is CurrentUserManager.
    this.defaultPreferencesProvider =
        DoubleCheck.provider(
            DefaultPreferencesFactory.create(
                builder.storageModule, preferencesCleanerProvider));

    // Neither this provider nor analyticsTrackerProvider is wrapped in DoubleCheck. This component
    // therefore keeps no instance of either; every get goes through its factory again.
    this.imageLoader =
        ImageLoaderFactory.create(builder.eventBusModule);

    this.analyticsTrackerProvider =
        com.lormetia.frontback.common.inject.providers.AnalyticsFactory.create(builder.eventBusModule, imageLoader);

    // CurrentUserManager is cached and is one of the most shared objects. UserManager,
    // RatingPrompt, SocialActions, AuthRepository2, the notification store, shortcuts, the socket,
    // UserRepository and PostJobQueue all take it.
    this.currentUserManagerProvider =
        DoubleCheck.provider(
            CurrentUserManagerFactory.create(
                builder.storageModule,
                contextProvider,
                defaultPreferencesProvider,
                analyticsTrackerProvider));

    // Cached, so the main service and the friends service use the same converter instance.
    this.converterFactoryProvider =
        DoubleCheck.provider(ConverterFactoryProvider.create(builder.networkModule2, gsonProvider));

    // ApiServiceFactory2 builds the FrontbackService on okHttpClientProvider, not on
    // clientProvider. Changing which client the API uses means changing this argument.
    this.frontbackServiceProvider =
        DoubleCheck.provider(
          ApiServiceFactory2.create(
              builder.networkModule2,
              contextProvider,
              okHttpClientProvider,
              converterFactoryProvider));

    // Actions and rating preferences, like tips and notification preferences below, are each built
    // from the shared PreferencesCleaner.
    this.actionsPreferencesProvider =
        DoubleCheck.provider(ActionsPreferencesFactory.create(builder.preferencesModule, preferencesCleanerProvider));

    this.ratingPreferencesProvider =
        DoubleCheck.provider(RatingPreferencesFactory.create(builder.preferencesModule,preferencesCleanerProvider));

    // UserStore reads the shared StorIOSQLite. It is reused by UserManager, URLOpenHelper and
    // UserRepository.
    this.userStoreProvider =
        DoubleCheck.provider(UserStoreFactory.create(builder.appModule, storIOSQLiteProvider));

    // ApiClientFactory builds the UserManager from the API service, ShareSettings, UserStore and
    // CurrentUserManager.
    this.userManagerProvider =
        DoubleCheck.provider(
            ApiClientFactory.create(
                builder.appModule,
                frontbackServiceProvider,
                shareSettingsProvider,
                userStoreProvider,
                currentUserManagerProvider));

    // PreferencesManagerFactory builds the RatingPrompt. Through userManagerProvider, it may pull
    // in the API service and its HTTP client the first time it is built.
    this.ratingPromptProvider =
        DoubleCheck.provider(
            PreferencesManagerFactory.create(
                builder.appModule,
                ratingPreferencesProvider,
                currentUserManagerProvider,
                userManagerProvider));

    this.tipsPreferencesProvider =
        DoubleCheck.provider(TipsPreferencesFactory.create(builder.preferencesModule, preferencesCleanerProvider));

    // SettingsStoreFactory turns the tips preferences into the WalkthroughHelper.
    this.walkthroughHelperProvider =
        DoubleCheck.provider(SettingsStoreFactory.create(builder.appModule, tipsPreferencesProvider));

    // PreferenceStoreFactory builds Analytics from actions preferences, RatingPrompt and
    // WalkthroughHelper. Those three providers must be assigned above this line.
    this.analyticsProvider = DoubleCheck.provider(PreferenceStoreFactory.create(builder.appModule, actionsPreferencesProvider, ratingPromptProvider, walkthroughHelperProvider));

    // SocialActions needs Analytics as well as the API service, so analyticsProvider has to be
    // assigned first.
    this.apiProvider = DoubleCheck.provider(SocialActionsFactory.create(builder.appModule,
        frontbackServiceProvider, analyticsProvider, currentUserManagerProvider,
        shareSettingsProvider));

    // ApiServiceFactory builds the AuthRepository2 from the API service and CurrentUserManager.
    this.authRepository2Provider = DoubleCheck.provider(ApiServiceFactory.create(builder.appModule,
        frontbackServiceProvider, currentUserManagerProvider));

    // SocialAccounts depends on appModule alone.
    this.socialAccountsProvider = DoubleCheck.provider(ApiConfigFactory.create(builder.appModule));

    this.databaseProvider = DoubleCheck.provider(PostStoreFactory.create(builder.appModule, storIOSQLiteProvider));

    // Like the Context provider, this asks AppComponent3 on each get. It is used only to build the
    // ImageStore.
    this.displayMetricsProvider = new DisplayMetricsProvider(builder.appComponent3);

    this.utilsProvider = DoubleCheck.provider(
        ImageStoreFactory.create(builder.utilsModule, contextProvider, displayMetricsProvider,
            shareSettingsProvider));

    // DatabaseCleaner depends only on the Context. It does not receive the shared StorIOSQLite or
    // open helper.
    this.databaseCleanerProvider = DoubleCheck.provider(DatabaseCleanerFactory.create(builder.utilsModule, contextProvider));

    this.groupDaoProvider = DoubleCheck.provider(GroupDaoFactory.create(builder.appModule, storIOSQLiteProvider));
    this.feedPostStoreProvider = DoubleCheck.provider(FeedPostStoreFactory.create(builder.appModule, storIOSQLiteProvider));

    // Not cached. It feeds both the NotificationHelper and the S3Uploader, and each one asks
    // AppComponent3 for the system service when it calls get.
    this.notificationManagerProvider = new NotificationManagerProvider(builder.appComponent3);

    this.notificationStoreProvider = DoubleCheck.provider(NotificationStoreFactory.create(builder.appModule, contextProvider,
        storIOSQLiteProvider, currentUserManagerProvider));

    this.notificationsPreferencesProvider = DoubleCheck.provider(NotificationsPreferencesFactory.create(builder.preferencesModule,
        preferencesCleanerProvider));

    // NotificationReadState combines the database with the notification preferences assigned just
    // above.
    this.notificationReadStateProvider = DoubleCheck.provider(NotificationReadStateFactory.create(builder.utilsModule, storIOSQLiteProvider,
        notificationsPreferencesProvider));

    // NotificationHelper is assigned before the group retrier and the PostJobQueue, which both
    // take it.
    this.notificationHelperProvider = DoubleCheck.provider(NotificationHelperFactory.create(builder.appModule,
        contextProvider, frontbackServiceProvider, notificationManagerProvider, notificationStoreProvider,
        notificationReadStateProvider));

    // One cached media cache is shared by the PostJobStore and the cache-backed
    // DataSource.Factory.
    this.mediaCacheProvider = DoubleCheck.provider(MediaCacheFactory.create(builder.exoPlayerModule, contextProvider));

    this.postJobStoreProvider = DoubleCheck.provider(PostJobStoreFactory.create(builder.appModule,
        storIOSQLiteProvider, mediaCacheProvider));

    this.extraPostJobDaoProvider = DoubleCheck.provider(ExtraPostJobDaoFactory.create(builder.appModule, storIOSQLiteProvider));

    // MediaService is built from the extra post job DAO and the ImageStore, so both must already
    // be assigned.
    this.mediaServiceProvider = DoubleCheck
        .provider(MediaServiceFactory.create(builder.appModule, extraPostJobDaoProvider, utilsProvider));

    // ServiceGraphFactory builds the PostJobUploader from eight providers. The group retrier and
    // the PostJobQueue later receive this same cached instance.
    this.postJobUploaderProvider = DoubleCheck.provider(ServiceGraphFactory.create(builder.appModule,
      contextProvider, frontbackServiceProvider, utilsProvider, feedPostStoreProvider,
      postJobStoreProvider, databaseProvider, mediaServiceProvider, extraPostJobDaoProvider));
    // The credentials come from servicesModule, which setServicesModule can replace.
    this.credentialsProvider = DoubleCheck.provider(ProvideAwsCredentialsFactory.create(builder.servicesModule, contextProvider));

    // NotificationsServiceFactory builds the S3Uploader from servicesModule. Replacing that module
    // changes the uploader used by the Amazon id assigner and by both extra uploaders below.
    this.s3UploaderProvider = DoubleCheck.provider(NotificationsServiceFactory.create(builder.servicesModule,
        contextProvider, credentialsProvider, storIOSQLiteProvider,
        notificationManagerProvider));

    // StorageFactory builds the AppShortcutManager from the Context and CurrentUserManager.
    this.appShortcutManagerProvider = DoubleCheck.provider(StorageFactory.create(
        builder.utilsModule, contextProvider, currentUserManagerProvider));

    // Built from the Context only, separate from the shared StorIOSQLite instance.
    this.notificationDatabaseHelperProvider = DoubleCheck.provider(NotificationDatabaseHelperFactory.create(builder.utilsModule, contextProvider));

    // URLOpenHelper reads through the API service and three local stores: groups, users and feed
    // posts.
    this.urlOpenHelperProvider = DoubleCheck.provider(UrlOpenHelperFactory.create(builder.utilsModule, frontbackServiceProvider, groupDaoProvider, userStoreProvider, feedPostStoreProvider));

    this.gLProvider = DoubleCheck.provider(CaptureGlFactory.create(builder.utilsModule, contextProvider));

    this.searchSuggestionsProvider = DoubleCheck.provider(SearchSuggestionsFactory.create(builder.utilsModule, contextProvider));

    // ApiClientFactory2 builds the PhoenixSocket on clientProvider, not on the client the
    // FrontbackService uses.
    this.phoenixSocketProvider = DoubleCheck.provider(ApiClientFactory2.create(
        builder.networkModule2, contextProvider, clientProvider, gsonProvider,
        currentUserManagerProvider));

    // Not wrapped in DoubleCheck. It shares the client and converter with the main service and is
    // passed only to the UserRepository factory.
    this.frontbackFriendsServiceProvider =
        FriendsServiceFactory.create(
            builder.serviceModule2,
            contextProvider,
            okHttpClientProvider,
            converterFactoryProvider);

    // Not cached, so getUserRepository and userRepository go through FrontbackApiFactory on every
    // call. Callers cannot assume two calls return the same object.
    this.userRepositoryProvider =
        FrontbackApiFactory.create(
            builder.serviceModule2,
            contextProvider,
            frontbackServiceProvider,
            frontbackFriendsServiceProvider,
            userStoreProvider,
            currentUserManagerProvider);

    // UserLists is likewise not cached and depends only on the main API service.
    this.userListsProvider =
        UserListsFactory.create(
            builder.serviceModule2,
            frontbackServiceProvider);

    // Assigned after mediaCacheProvider, which this DataSource.Factory reads.
    this.cacheDataSourceProvider =
        DoubleCheck.provider(CacheDataSourceFactory.create(builder.exoPlayerModule, contextProvider, mediaCacheProvider));

    this.extractorsProvider = DoubleCheck.provider(ExtractorsFactory.create(builder.exoPlayerModule));

    this.bandwidthMeterProvider = DoubleCheck.provider(BandwidthMeterFactory.create(builder.exoPlayerModule));

    // The bandwidth meter is used only here. This TrackSelection.Factory in turn is used only to
    // build the TrackSelector on the next assignment.
    this.dataSourceFactoryProvider =
        DoubleCheck.provider(DataSourceFactoryProvider.create(builder.exoPlayerModule, bandwidthMeterProvider));

    this.mediaSourceBuilderProvider =
        DoubleCheck.provider(MediaSourceFactory.create(builder.exoPlayerModule, dataSourceFactoryProvider));

    // TrackSelectorFactory receives only the module and produces the LoadControl stored in this
    // field.
    this.trackSelectorProvider =
        DoubleCheck.provider(TrackSelectorFactory.create(builder.exoPlayerModule));

    this.connectivityManagerProvider = new ConnectivityManagerProvider(builder.appComponent3);

    // ConnectivityHelperFactory wraps the ConnectivityManager into the NetworkStateHelper that the
    // PostJobQueue also receives.
    this.networkStateHelperProvider =
        DoubleCheck.provider(ConnectivityHelperFactory.create(builder.appModule, connectivityManagerProvider));

    // serviceModule has no setter on Builder, so this provider and the next six always come from a
    // module made by its no-argument constructor.
    this.postMediaSaverProvider =
        DoubleCheck.provider(ProfileRepositoryFactory.create(builder.serviceModule, contextProvider, utilsProvider));

    // ProvideFeedServiceFactory builds the PostVideoProcessor from post jobs, MediaService and the
    // shared Gson.
    this.postVideoProcessorProvider =
        DoubleCheck.provider(ProvideFeedServiceFactory.create(builder.serviceModule, contextProvider, postJobStoreProvider, mediaServiceProvider, gsonProvider));

    // UserRepositoryFactory builds the AmazonIdAssigner from the S3Uploader alone.
    this.amazonIdAssignerProvider =
        DoubleCheck.provider(UserRepositoryFactory.create(builder.serviceModule, s3UploaderProvider));

    // AccountRepositoryFactory builds the ExtraPostJobUploader from S3Uploader, the extra post job
    // DAO and PostStore.
    this.extraPostJobUploaderProvider =
        DoubleCheck.provider(AccountRepositoryFactory.create(
            builder.serviceModule, contextProvider, s3UploaderProvider,
            extraPostJobDaoProvider, databaseProvider));

    // ProvideUserServiceFactory builds the GroupPostRetrier. It reuses the cached PostJobUploader
    // and NotificationHelper rather than creating its own.
    this.groupPostRetrierProvider =
        DoubleCheck.provider(ProvideUserServiceFactory.create(builder.serviceModule, contextProvider, databaseProvider, groupDaoProvider,
            notificationHelperProvider, feedPostStoreProvider, postJobStoreProvider,
            postJobUploaderProvider));

    // SessionRepositoryFactory builds the NonBlockingExtraUploader from S3Uploader and the extra
    // post job DAO.
    this.nonBlockingExtraUploaderProvider =
        DoubleCheck.provider(SessionRepositoryFactory.create(builder.serviceModule, s3UploaderProvider, extraPostJobDaoProvider));

    // ProvideCoreServiceFactory builds the PostJobQueue. Any new dependency it needs must be
    // assigned above this line.
    this.postJobQueueProvider =
        DoubleCheck.provider(ProvideCoreServiceFactory.create(builder.serviceModule,
            contextProvider,
            postJobStoreProvider,
            feedPostStoreProvider, currentUserManagerProvider, shareSettingsProvider,
            networkStateHelperProvider, notificationHelperProvider, postMediaSaverProvider,
            postVideoProcessorProvider, amazonIdAssignerProvider, extraPostJobUploaderProvider,
            groupPostRetrierProvider, nonBlockingExtraUploaderProvider,
            postJobUploaderProvider));
  }

  @Override
  public com.google.android.exoplayer2.upstream.DataSource.Factory getCacheDataSource() {
    // The DataSource.Factory here is the cache-backed one; mediaSourceFactory returns this same
    // object.
    return cacheDataSourceProvider.get();
  }

  @Override
  public com.google.android.exoplayer2.extractor.ExtractorsFactory getExtractors() {
    return extractorsProvider.get();
  }

  @Override
  public com.google.android.exoplayer2.trackselection.TrackSelector getMediaSourceBuilder() {
    // Returns the TrackSelector; the short name for it is trackSelector.
    return mediaSourceBuilderProvider.get();
  }

  @Override
  public com.google.android.exoplayer2.LoadControl getTrackSelector() {
    // Returns the LoadControl; the short name for it is loadControl.
    return trackSelectorProvider.get();
  }

  @Override
  public PostJobQueue getPostJobQueue() {
    // The first call may build much of the graph, because the queue's fourteen inputs are resolved
    // through their own providers.
    return postJobQueueProvider.get();
  }

  @Override
  public NetworkStateHelper getNetworkStateHelper() {
    return networkStateHelperProvider.get();
  }

  @Override
  public LutLoader getGLFilters() {
    // Returns the LutLoader from CaptureGlFactory.
    return gLProvider.get();
  }

  @Override
  public SearchRecentSuggestions getSearchSuggestions() {
    return searchSuggestionsProvider.get();
  }

  @Override
  public URLOpenHelper getUrlOpenHelper() {
    return urlOpenHelperProvider.get();
  }

  @Override
  public NotificationDatabaseHelper getNotificationDatabaseHelper() {
    return notificationDatabaseHelperProvider.get();
  }

  @Override
  public Converter.Factory getConverterFactory() {
    // The same converter instance both API services were built with.
    return converterFactoryProvider.get();
  }

  @Override
  public AppShortcutManager getAppShortcutManager() {
    return appShortcutManagerProvider.get();
  }

  @Override
  public NotificationReadState getNotificationReadState() {
    return notificationReadStateProvider.get();
  }

  @Override
  public com.google.gson.Gson getGson() {
    return gsonProvider.get();
  }

  @Override
  public OkHttpClient getOkHttpClient() {
    // The client from ClientFactory, which the PhoenixSocket also uses.
    return clientProvider.get();
  }

  @Override
  public OkHttpClient getOkHttpClientTwo() {
    // The client from CacheClientFactory, which the FrontbackService and the friends service use.
    return okHttpClientProvider.get();
  }

  @Override
  public FrontbackService getFrontbackService() {
    return frontbackServiceProvider.get();
  }

  @Override
  public PostStore getPostStore() {
    // Reads databaseProvider, whose type is PostStore.
    return databaseProvider.get();
  }

  @Override
  public AuthRepository2 getAuthRepository2() {
    return authRepository2Provider.get();
  }

  @Override
  public SocialAccounts getSocialAccounts() {
    return socialAccountsProvider.get();
  }

  @Override
  public UserStore getUserStore() {
    return userStoreProvider.get();
  }

  @Override
  public Analytics getAnalytics() {
    return analyticsProvider.get();
  }

  @Override
  public WalkthroughHelper getWalkthroughHelper() {
    return walkthroughHelperProvider.get();
  }

  @Override
  public RatingPrompt getRatingPrompt() {
    return ratingPromptProvider.get();
  }

  @Override
  public PreferencesCleaner getPreferencesCleaner() {
    return preferencesCleanerProvider.get();
  }

  /**
   * Returns SocialActions.
   */
  @Override
  public SocialActions getApi() {
    return apiProvider.get();
  }

  @Override
  public ShareSettings getShareSettings() {
    return shareSettingsProvider.get();
  }

  @Override
  public CurrentUserManager getCacheUtils() {
    // Returns the CurrentUserManager; the short name is currentUserManager.
    return currentUserManagerProvider.get();
  }

  @Override
  public UserManager getUserManager() {
    return userManagerProvider.get();
  }

  @Override
  public com.lormetia.frontback.common.storage.AnalyticsTracker getAnalyticsTracker() {
    // Because analyticsTrackerProvider is not cached, each call may return a different
    // AnalyticsTracker.
    return analyticsTrackerProvider.get();
  }

  @Override
  public GroupDao getGroupDao() {
    return groupDaoProvider.get();
  }

  @Override
  public NotificationHelper getNotificationHelper() {
    return notificationHelperProvider.get();
  }

  @Override
  public ImageStore getImageStore() {
    return utilsProvider.get();
  }

  @Override
  public DatabaseCleaner getDatabaseCleaner() {
    return databaseCleanerProvider.get();
  }

  @Override
  public S3Uploader getS3Uploader() {
    // The S3Uploader built from servicesModule, which setServicesModule can replace before build.
    return s3UploaderProvider.get();
  }

  @Override
  public MediaService getMediaService() {
    return mediaServiceProvider.get();
  }

  @Override
  public PostJobStore getPostJobStore() {
    return postJobStoreProvider.get();
  }

  @Override
  public PostJobUploader getPostJobUploader() {
    return postJobUploaderProvider.get();
  }

  @Override
  public com.facebook.imagepipeline.core.ImagePipelineConfig getImagePipelineConfig() {
    return imagePipelineProvider.get();
  }

  @Override
  public com.pushtorefresh.storio.sqlite.StorIOSQLite getStorIOSQLite() {
    return storIOSQLiteProvider.get();
  }

  @Override
  public FeedPostStore getFeedPostStore() {
    return feedPostStoreProvider.get();
  }

  @Override
  public UserRepository getUserRepository() {
    // Not cached, so this runs FrontbackApiFactory again on each call.
    return userRepositoryProvider.get();
  }

  @Override
  public UserLists getUserLists() {
    // Not cached either, so each call goes through UserListsFactory.
    return userListsProvider.get();
  }

  @Override
  public PhoenixSocket getPhoenixSocket() {
    // The cached socket built on clientProvider.
    return phoenixSocketProvider.get();
  }

  // AppComponent2's short names, each the getter above it answers to.

  @Override
  public WalkthroughHelper walkthroughHelper() {
    // Each short method calls its getter instead of reading the field directly, so caching
    // behaviour lives in one place.
    return getWalkthroughHelper();
  }

  @Override
  public Analytics analytics() {
    return getAnalytics();
  }

  @Override
  public NotificationReadState notificationReadState() {
    return getNotificationReadState();
  }

  @Override
  public AppShortcutManager appShortcutManager() {
    return getAppShortcutManager();
  }

  @Override
  public Converter.Factory converterFactory() {
    return getConverterFactory();
  }

  @Override
  public NotificationDatabaseHelper notificationDatabaseHelper() {
    return getNotificationDatabaseHelper();
  }

  @Override
  public URLOpenHelper urlOpenHelper() {
    return getUrlOpenHelper();
  }

  @Override
  public LutLoader lutLoader() {
    // The short name lutLoader maps to getGLFilters.
    return getGLFilters();
  }

  @Override
  public AnalyticsTracker analyticsTracker() {
    return getAnalyticsTracker();
  }

  @Override
  public SearchRecentSuggestions searchRecentSuggestions() {
    return getSearchSuggestions();
  }

  @Override
  public PhoenixSocket phoenixSocket() {
    return getPhoenixSocket();
  }

  @Override
  public UserRepository userRepository() {
    return getUserRepository();
  }

  @Override
  public UserLists userLists() {
    return getUserLists();
  }

  @Override
  public com.google.android.exoplayer2.upstream.DataSource.Factory mediaSourceFactory() {
    // The short name mediaSourceFactory maps to getCacheDataSource and returns a
    // DataSource.Factory.
    return getCacheDataSource();
  }

  @Override
  public com.google.android.exoplayer2.extractor.ExtractorsFactory extractorsFactory() {
    return getExtractors();
  }

  @Override
  public com.google.android.exoplayer2.trackselection.TrackSelector trackSelector() {
    // The short name trackSelector maps to getMediaSourceBuilder.
    return getMediaSourceBuilder();
  }

  @Override
  public com.google.android.exoplayer2.LoadControl loadControl() {
    // The short name loadControl maps to getTrackSelector.
    return getTrackSelector();
  }

  @Override
  public NetworkStateHelper networkStateHelper() {
    return getNetworkStateHelper();
  }

  @Override
  public PostJobQueue postJobQueue() {
    return getPostJobQueue();
  }

  @Override
  public OkHttpClient okHttpClient() {
    return getOkHttpClient();
  }

  @Override
  public OkHttpClient okHttpClientTwo() {
    return getOkHttpClientTwo();
  }

  @Override
  public com.google.gson.Gson gson() {
    return getGson();
  }

  @Override
  public com.pushtorefresh.storio.sqlite.StorIOSQLite storIOSQLite() {
    return getStorIOSQLite();
  }

  @Override
  public com.facebook.imagepipeline.core.ImagePipelineConfig imagePipeline() {
    return getImagePipelineConfig();
  }

  @Override
  public CurrentUserManager currentUserManager() {
    // The short name currentUserManager maps to getCacheUtils.
    return getCacheUtils();
  }

  @Override
  public SocialActions socialActions() {
    return getApi();
  }

  @Override
  public FrontbackService frontbackService() {
    return getFrontbackService();
  }

  @Override
  public AuthRepository2 authRepository() {
    // The short name authRepository maps to getAuthRepository2.
    return getAuthRepository2();
  }

  @Override
  public SocialAccounts socialAccounts() {
    return getSocialAccounts();
  }

  @Override
  public UserStore userStore() {
    return getUserStore();
  }

  @Override
  public PostStore postStore() {
    return getPostStore();
  }

  @Override
  public UserManager userManager() {
    return getUserManager();
  }

  @Override
  public ImageStore imageStore() {
    return getImageStore();
  }

  @Override
  public DatabaseCleaner databaseCleaner() {
    return getDatabaseCleaner();
  }

  @Override
  public ShareSettings shareSettings() {
    return getShareSettings();
  }

  @Override
  public PreferencesCleaner preferencesCleaner() {
    return getPreferencesCleaner();
  }

  @Override
  public GroupDao groupDao() {
    return getGroupDao();
  }

  @Override
  public FeedPostStore feedPostStore() {
    return getFeedPostStore();
  }

  @Override
  public NotificationHelper notificationHelper() {
    return getNotificationHelper();
  }

  @Override
  public PostJobUploader postJobUploader() {
    return getPostJobUploader();
  }

  @Override
  public PostJobStore postJobStore() {
    return getPostJobStore();
  }

  @Override
  public MediaService mediaService() {
    return getMediaService();
  }

  @Override
  public S3Uploader s3Uploader() {
    return getS3Uploader();
  }

  @Override
  public RatingPrompt ratingPrompt() {
    return getRatingPrompt();
  }

  /**
   * Adapts AppComponent3's display metrics to a Provider. It holds no cached value, so every get
   * asks the component again.
   */
  private static class DisplayMetricsProvider implements Provider<DisplayMetrics> {
    private final AppComponent3 component;

    DisplayMetricsProvider(AppComponent3 component) {
      this.component = component;
    }

    @Override
    public DisplayMetrics get() {
      return provideDisplayMetrics();
    }

    public DisplayMetrics provideDisplayMetrics() {
      // If AppComponent3 returns null, checkNotNull throws a NullPointerException with this
      // message, instead of passing null into ImageStoreFactory.
      return Preconditions.checkNotNull(component.getDisplayMetrics(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same shape as DisplayMetricsProvider, but for the ConnectivityManager used by the
   * NetworkStateHelper.
   */
  private static class ConnectivityManagerProvider implements Provider<ConnectivityManager> {
    private final AppComponent3 component;

    ConnectivityManagerProvider(AppComponent3 component) {
      this.component = component;
    }

    @Override
    public ConnectivityManager get() {
      return provideConnectivityManager();
    }

    public ConnectivityManager provideConnectivityManager() {
      return Preconditions.checkNotNull(component.getConnectivityManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Most factories receive this provider. Because it does not cache, a cached object that calls
   * get only once keeps whatever Context AppComponent3 returned at that moment.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent3 component;

    ContextProvider(AppComponent3 component) {
      this.component = component;
    }

    @Override
    public Context get() {
      return provideContext();
    }

    public Context provideContext() {
      // A null Context from AppComponent3 fails here with a NullPointerException at the first get,
      // not while the component is being built.
      return Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the NotificationManager to the NotificationHelper and the S3Uploader. Like the other
   * three adapters, it asks AppComponent3 on every get.
   */
  private static class NotificationManagerProvider implements Provider<NotificationManager> {
    private final AppComponent3 component;

    NotificationManagerProvider(AppComponent3 component) {
      this.component = component;
    }

    @Override
    public NotificationManager get() {
      return provideNotificationManager();
    }

    public NotificationManager provideNotificationManager() {
      return Preconditions.checkNotNull(component.getNotificationManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects modules before build. Every field left null except appComponent3 is replaced by a
   * default instance. preferencesModule, utilsModule and serviceModule have no setter, so they are
   * always defaults.
   */
  public static final class Builder {
    private NetworkModule networkModule;
    private NetworkModule2 networkModule2;
    private DatabaseModule databaseModule;
    private PreferencesModule preferencesModule;
    private StorageModule storageModule;
    private EventBusModule eventBusModule;
    private AppModule appModule;
    private UtilsModule utilsModule;
    private ExoPlayerModule exoPlayerModule;
    private ServicesModule servicesModule;
    private ServiceModule2 serviceModule2;
    private ServiceModule serviceModule;
    private AppComponent3 appComponent3;

    /**
     * Private, so newBuilder is the only way to get a Builder.
     */
    private Builder() {}

    /**
     * Defaults are stored into the builder before the AppComponent3 check. A failed build
     * therefore leaves default modules in place, but later setter calls still overwrite them. Each
     * successful call returns a new component with its own caches.
     */
    public AppComponent2 build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (networkModule2 == null) {
        this.networkModule2 = new NetworkModule2();
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (preferencesModule == null) {
        this.preferencesModule = new PreferencesModule();
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (eventBusModule == null) {
        this.eventBusModule = new EventBusModule();
      }
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (utilsModule == null) {
        this.utilsModule = new UtilsModule();
      }
      if (exoPlayerModule == null) {
        this.exoPlayerModule = new ExoPlayerModule();
      }
      if (servicesModule == null) {
        this.servicesModule = new ServicesModule();
      }
      if (serviceModule2 == null) {
        this.serviceModule2 = new ServiceModule2();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      // AppComponent3 is the one required input, because the Context, display metrics,
      // NotificationManager and ConnectivityManager come only from it.
      if (appComponent3 == null) {
        throw new IllegalStateException(AppComponent3.class.getCanonicalName() + " must be set");
      }
      return new AppComponent(this);
    }

    /**
     * Every setter rejects null through checkNotNull, and a repeated call keeps the last value.
     */
    public Builder setNetworkModule2(NetworkModule2 networkModule2) {
      this.networkModule2 = Preconditions.checkNotNull(networkModule2);
      return this;
    }

    /**
     * Replacing this module changes both the AWS credentials and the S3Uploader, and through that
     * uploader the three upload helpers built from it.
     */
    public Builder setServicesModule(ServicesModule servicesModule) {
      this.servicesModule = Preconditions.checkNotNull(servicesModule);
      return this;
    }

    /**
     * The supplied module's factories create the open helper and StorIOSQLite, which nine store
     * providers share.
     */
    public Builder setDatabaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    /**
     * This module backs the base client, both derived clients and the image pipeline.
     */
    public Builder setNetworkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * appModule feeds the largest number of factories in initialize, including every store and the
     * UserManager.
     */
    public Builder setAppModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * storageModule supplies the default SharedPreferences and the CurrentUserManager.
     */
    public Builder setStorageModule(StorageModule storageModule) {
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    public Builder setEventBusModule(EventBusModule eventBusModule) {
      this.eventBusModule = Preconditions.checkNotNull(eventBusModule);
      return this;
    }

    public Builder setServiceModule2(ServiceModule2 serviceModule2) {
      this.serviceModule2 = Preconditions.checkNotNull(serviceModule2);
      return this;
    }

    /**
     * This module supplies the media cache and every player component the getters return.
     */
    public Builder setExoPlayerModule(ExoPlayerModule exoPlayerModule) {
      this.exoPlayerModule = Preconditions.checkNotNull(exoPlayerModule);
      return this;
    }

    /**
     * Sets appComponent3 despite the method's name. Without this call build throws
     * IllegalStateException.
     */
    public Builder setContextModule(AppComponent3 appComponent3) {
      this.appComponent3 = Preconditions.checkNotNull(appComponent3);
      return this;
    }
  }
}

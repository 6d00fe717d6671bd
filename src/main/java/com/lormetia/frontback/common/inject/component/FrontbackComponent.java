/*
 * Builds the object graph that supplies dependencies to six Android entry points: the reactions
 * activity, the send-reactions fragment, the job services, the notification reply service, the
 * push message service and the connectivity receiver. A Builder collects three modules and two
 * upstream components, and build checks them before the private constructor runs initialize.
 * initialize wires every Provider field in dependency order, and each inject method hands its
 * target to the members injector prepared there. Leaf objects come from AppComponent2 or
 * AppComponent3 through small adapter classes that reject null. Composite objects are made by
 * module factories wrapped in DoubleCheck, so each is created at most once per component and
 * shared.
 */
package com.lormetia.frontback.common.inject.component;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.API.interactions.ReactionRepository;
import com.lormetia.frontback.API.interactions.SocialActions;
import com.lormetia.frontback.API.services.FrontbackReactionsService;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.MembershipDao;
import com.lormetia.frontback.common.database.dao.PostJobStore;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.inject.providers.AppModule;
import com.lormetia.frontback.common.inject.providers.AppModule_ProvideFeedManagerFactory;
import com.lormetia.frontback.common.inject.providers.AppModule_ProvideNavigationPrefsFactory;
import com.lormetia.frontback.common.inject.providers.AppModule_ProvideUtilsCacheFactory;
import com.lormetia.frontback.common.inject.providers.GroupServiceFactory;
import com.lormetia.frontback.common.inject.providers.GroupsDatabaseFactory;
import com.lormetia.frontback.common.inject.providers.GroupsModule;
import com.lormetia.frontback.common.inject.providers.GroupsPreferencesFactory;
import com.lormetia.frontback.common.inject.providers.GroupsRepositoryFactory;
import com.lormetia.frontback.common.inject.providers.ProvideAssetsRepositoryFactory;
import com.lormetia.frontback.common.inject.providers.ProvideReactionsServiceFactory;
import com.lormetia.frontback.common.inject.providers.ReactionsApiModule;
import com.lormetia.frontback.common.receivers.ConnectivityReceiver;
import com.lormetia.frontback.common.receivers.ConnectivityReceiver_MembersInjector;
import com.lormetia.frontback.common.socket.PhoenixSocket;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.NetworkStateHelper;
import com.lormetia.frontback.common.utils.image.FeedToggleManager;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.groups.api.FrontbackGroupService;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.notifications.cache.NotificationDatabaseHelper;
import com.lormetia.frontback.notifications.push.FCMIntentService;
import com.lormetia.frontback.notifications.push.FCMIntentService_MembersInjector;
import com.lormetia.frontback.notifications.push.NotificationReplyIntentService;
import com.lormetia.frontback.notifications.push.NotificationReplyIntentService_MembersInjector;
import com.lormetia.frontback.reactions.ReactionsActivity;
import com.lormetia.frontback.reactions.ReactionsActivityInjector;
import com.lormetia.frontback.reactions.fragments.SendReactionsFragment;
import com.lormetia.frontback.reactions.fragments.SendReactionsFragment_MembersInjector;
import com.lormetia.frontback.services.JobServices;
import com.lormetia.frontback.services.JobServicesMembersInjector;
import com.lormetia.frontback.services.jobqueue.PostJobQueue;
import com.lormetia.frontback.services.postjob.DatabaseCleaner;
import com.lormetia.frontback.services.postjob.MediaService;
import com.lormetia.frontback.services.postjob.PostJobUploader;
import com.lormetia.frontback.services.postjob.S3Uploader;
import com.lormetia.frontback.settings.account.PreferencesCleaner;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

/**
 * Every field below is assigned once, inside initialize, and is not reassigned afterwards. Until
 * the constructor has finished, an inject call would find null injectors.
 */
public final class FrontbackComponent implements ServicesInjector {
  private Provider<ShareSettings> shareSettings;

  private MembersInjector<SendReactionsFragment> sendReactionsFragmentMembersInjector;

  private Provider<PostJobStore> postJobStore;

  private Provider<ImageStore> imageStore;

  private Provider<PostJobUploader> postJobUploader;

  private Provider<MediaService> mediaService;

  private Provider<NotificationHelper> notificationHelper;

  private Provider<DatabaseCleaner> databaseCleaner;

  private Provider<NetworkStateHelper> networkStateHelper;

  private Provider<PostJobQueue> postJobQueue;

  private MembersInjector<JobServices> jobServicesMembersInjector;

  private MembersInjector<NotificationReplyIntentService> notificationReplyIntentServiceMembersInjector;

  private Provider<NotificationManager> notificationManager;

  private Provider<NotificationDatabaseHelper> notificationDatabaseHelper;

  /**
   * Comes from AppComponent2.gson() through GsonProvider. It is passed only to the push service
   * injector.
   */
  private Provider<com.google.gson.Gson> gson;

  private MembersInjector<FCMIntentService> fcmIntentServiceMembersInjector;

  private MembersInjector<ConnectivityReceiver> connectivityReceiverMembersInjector;

  private Provider<Analytics> analytics;

  private Provider<FrontbackService> frontbackService;

  private Provider<AuthRepository2> authRepository;

  private Provider<CurrentUserManager> currentUserManager;

  private Provider<Context> appContext;

  private Provider<FeedPostStore> feedPostStore;

  private Provider<FeedToggleManager> feedToggleManager;

  private Provider<PreferencesCleaner> preferencesCleaner;

  /**
   * This is one of two SharedPreferences providers in the graph. It is built by AppModule, while
   * groupsPreferences comes from GroupsModule, and both are made from preferencesCleaner.
   */
  private Provider<SharedPreferences> navigationPreferences;

  private Provider<GroupDao> groupDao;

  private Provider<OkHttpClient> httpClient;

  private Provider<Converter.Factory> converterFactory;

  private Provider<FrontbackGroupService> groupService;

  /**
   * This field is filled by JsonConverterProvider, which returns AppComponent2.storIOSQLite(). It
   * is shared by the groups database factory, both repository factories and the reactions activity
   * injector.
   */
  private Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLite;

  private Provider<UserStore> userStore;

  /**
   * Holds a MembershipDao, built by GroupsDatabaseFactory on top of storIOSQLite.
   */
  private Provider<MembershipDao> groupsDatabase;

  private Provider<SharedPreferences> groupsPreferences;

  private Provider<S3Uploader> s3Uploader;

  private Provider<GroupRepository> groupRepository;

  private Provider<FeedManager> feedManager;

  private Provider<FrontbackReactionsService> reactionsService;

  private Provider<ReactionRepository> reactionRepository;

  private Provider<PhoenixSocket> phoenixSocket;

  private MembersInjector<ReactionsActivity> reactionsActivityMembersInjector;

  private Provider<SocialActions> socialActions;

  /**
   * Only Builder.build calls this, after it has checked the required dependencies. The assert runs
   * only when the JVM has assertions enabled.
   */
  private FrontbackComponent(Builder builder) {  assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * The suppression is needed because the adapter classes implement the raw Provider type, and
   * they are assigned to typed fields here.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    // Field values are passed to the factories at the moment each line runs. So every provider
    // must be assigned before any line that passes it on. Otherwise the factory would keep a null
    // provider and fail only later, when something is resolved.
    this.analytics = new AnalyticsProvider(builder.appComponent);
    this.frontbackService = new FrontbackServiceProvider(builder.appComponent);
    this.authRepository = new AuthRepositoryProvider(builder.appComponent);
    this.currentUserManager = new CurrentUserManagerProvider(builder.appComponent);
    // The application Context comes from AppComponent3 (contextModule), not from AppComponent2.
    // The same holds for notificationManager further down.
    this.appContext = new ContextProvider(builder.contextModule);
    this.feedPostStore = new FeedPostStoreProvider(builder.appComponent);
    // DoubleCheck.provider defers the factory until the first get and then returns that same
    // instance each time after. So one FeedToggleManager serves this component.
    this.feedToggleManager = DoubleCheck.provider(AppModule_ProvideUtilsCacheFactory.create(builder.appModule, appContext, analytics));
    this.preferencesCleaner = new PreferencesCleanerProvider(builder.appComponent);
    // Depends on preferencesCleaner, which is assigned on the line above. Swapping the two lines
    // would hand the factory a null provider.
    this.navigationPreferences = DoubleCheck.provider(AppModule_ProvideNavigationPrefsFactory.create(builder.appModule, preferencesCleaner));
    this.groupDao = new GroupDaoProvider(builder.appComponent);
    this.httpClient = new HttpClientProvider(builder.appComponent);
    this.converterFactory = new ConverterFactoryProvider(builder.appComponent);
    // groupService needs httpClient and converterFactory, so those two must be assigned first.
    // reactionsService reuses the same pair on its own line further down.
    this.groupService = DoubleCheck.provider(GroupServiceFactory.create(builder.groupsModule, appContext, httpClient, converterFactory));
    // Despite the adapter's name, this yields the StorIOSQLite instance. It must come before
    // groupsDatabase, which is built on it.
    this.storIOSQLite = new JsonConverterProvider(builder.appComponent);
    this.userStore = new UserStoreProvider(builder.appComponent);
    // Scoped, so every holder of groupsDatabase sees one MembershipDao that wraps the shared
    // storIOSQLite.
    this.groupsDatabase = DoubleCheck.provider(GroupsDatabaseFactory.create(builder.groupsModule, storIOSQLite));
    this.groupsPreferences = DoubleCheck.provider(GroupsPreferencesFactory.create(builder.groupsModule, preferencesCleaner));
    this.s3Uploader = new S3UploaderProvider(builder.appComponent);
    // The factory takes groupsModule plus eleven providers. Each of them must already be set at
    // this point, groupsDatabase and groupsPreferences included. The resulting GroupRepository is
    // scoped and is fed into feedManager on the next line.
    this.groupRepository = DoubleCheck.provider(GroupsRepositoryFactory.create(builder.groupsModule, appContext, groupService, frontbackService, storIOSQLite, groupDao, userStore, groupsDatabase, groupsPreferences, s3Uploader, analytics, currentUserManager));
    // feedManager depends on groupRepository and feedToggleManager, so it has to come after both.
    // As a scoped provider it gives the reactions activity and the push service one shared
    // FeedManager.
    this.feedManager = DoubleCheck.provider(AppModule_ProvideFeedManagerFactory.create(builder.appModule, appContext, frontbackService, feedPostStore, analytics, feedToggleManager, navigationPreferences, currentUserManager, groupDao, groupRepository));
    this.reactionsService = DoubleCheck.provider(ProvideReactionsServiceFactory.create(builder.reactionsApiModule, appContext, httpClient, converterFactory));
    // reactionRepository is scoped and goes to every one of the six members injectors built below.
    // So all six entry points share one ReactionRepository per component.
    this.reactionRepository = DoubleCheck.provider(ProvideAssetsRepositoryFactory.create(builder.reactionsApiModule, appContext, reactionsService, storIOSQLite, s3Uploader, analytics, currentUserManager));
    // Unscoped adapter: each resolution calls AppComponent2.phoenixSocket() again. Whether the
    // socket is shared therefore depends on that component, not on this one.
    this.phoenixSocket = new PhoenixSocketProvider(builder.appComponent);
    // The activity injector captures eight providers, among them the scoped feedManager and
    // reactionRepository built above.
    this.reactionsActivityMembersInjector = ReactionsActivityInjector.create(analytics, frontbackService, authRepository, currentUserManager, feedManager, reactionRepository, storIOSQLite, phoenixSocket);
    this.socialActions = new SocialActionsProvider(builder.appComponent);
    // shareSettings is declared as the first field but assigned only here. That is still early
    // enough, because the first users are the fragment injector and the job services injector.
    this.shareSettings = new ShareSettingsProvider(builder.appComponent);
    this.sendReactionsFragmentMembersInjector = SendReactionsFragment_MembersInjector.create(reactionRepository, socialActions, shareSettings, phoenixSocket);
    this.postJobStore = new PostJobStoreProvider(builder.appComponent);
    this.imageStore = new ImageStoreProvider(builder.appComponent);
    this.postJobUploader = new PostJobUploaderProvider(builder.appComponent);
    this.mediaService = new MediaServiceProvider(builder.appComponent);
    this.notificationHelper = new NotificationHelperProvider(builder.appComponent);
    this.databaseCleaner = new DatabaseCleanerProvider(builder.appComponent);
    this.networkStateHelper = new NetworkStateHelperProvider(builder.appComponent);
    this.postJobQueue = new PostJobQueueProvider(builder.appComponent);
    // The job services injector takes eleven providers. Only feedPostStore, reactionRepository and
    // shareSettings among them were assigned earlier for other users; the rest were assigned on
    // the lines just above.
    this.jobServicesMembersInjector = JobServicesMembersInjector.create(postJobStore, feedPostStore, imageStore, postJobUploader, mediaService, reactionRepository, notificationHelper, databaseCleaner, networkStateHelper, shareSettings, postJobQueue);
    // The reply service receives only reactionRepository.
    this.notificationReplyIntentServiceMembersInjector = NotificationReplyIntentService_MembersInjector.create(reactionRepository);
    this.notificationManager = new NotificationManagerProvider(builder.contextModule);
    this.notificationDatabaseHelper = new NotificationDatabaseHelperProvider(builder.appComponent);
    this.gson = new GsonProvider(builder.appComponent);
    // The push service injector mixes scoped objects (feedManager, reactionRepository) with
    // unscoped adapters. Among those adapters, notificationManager comes from AppComponent3 and
    // the rest from AppComponent2.
    this.fcmIntentServiceMembersInjector = FCMIntentService_MembersInjector.create(feedManager, notificationManager, currentUserManager, feedPostStore, groupDao, userStore, notificationDatabaseHelper, reactionRepository, gson);
    // The receiver gets the same reactionRepository and networkStateHelper providers that the job
    // services use.
    this.connectivityReceiverMembersInjector = ConnectivityReceiver_MembersInjector.create(postJobUploader, reactionRepository, postJobQueue, networkStateHelper);
  }

  @Override
  public void inject(ReactionsActivity activity) {
     // The injector fills the activity's fields from the providers captured in initialize. Scoped
     // objects are reused, and adapter-backed ones are fetched again from the upstream component.
     reactionsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SendReactionsFragment fragment) {
     // Uses the fragment injector, which was prepared with reactionRepository, socialActions,
     // shareSettings and phoenixSocket.
     sendReactionsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(JobServices services) {
     // Both JobServices and PostJobQueue are reached through the same postJobQueue adapter.
     // Because it is unscoped, each injection asks AppComponent2 for it again.
     jobServicesMembersInjector.injectMembers(services);
  }

  @Override
  public void inject(NotificationReplyIntentService service) {
     // Only reactionRepository is injected into the reply service.
     notificationReplyIntentServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(FCMIntentService service) {
     // Fills the push service's fields, including the Gson instance and the notification database
     // helper taken from AppComponent2.
     fcmIntentServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(ConnectivityReceiver receiver) {
     // The receiver gets postJobUploader, reactionRepository, postJobQueue and networkStateHelper.
     connectivityReceiverMembersInjector.injectMembers(receiver);
  }

  /**
   * Adapts AppComponent2.gson() to a Provider. get returns Object because the class implements the
   * raw type, and it just forwards to provide. Nothing is cached, so every call goes back to the
   * component.
   */
  private static class GsonProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    GsonProvider(AppComponent2 component) {  
      this.component = component;
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException with the given message if the
     * component returns null. A null therefore fails at resolution time instead of reaching an
     * injected field.
     */
    public com.google.gson.Gson provide() {  
      return Preconditions.checkNotNull(
          component.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards each request to AppComponent2.notificationDatabaseHelper() and rejects a null result.
   */
  private static class NotificationDatabaseHelperProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    NotificationDatabaseHelperProvider(AppComponent2 component) {  
      this.component = component;
    }

    public NotificationDatabaseHelper provide() {  
      return Preconditions.checkNotNull(
          component.notificationDatabaseHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Unlike most adapters here, this one reads from AppComponent3 and calls getNotificationManager
   * on each request.
   */
  private static class NotificationManagerProvider implements Provider {
    private final AppComponent3 contextModule;

    @Override
    public Object get() {  
      return provide();
    }

    NotificationManagerProvider(AppComponent3 contextModule) {  
      this.contextModule = contextModule;
    }

    public NotificationManager provide() {  
      return Preconditions.checkNotNull(
          contextModule.getNotificationManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Re-queries AppComponent2.postJobQueue() on every get. Three users resolve it: the job
   * services, the receiver and, through them, the queue of post jobs.
   */
  private static class PostJobQueueProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    PostJobQueueProvider(AppComponent2 component) {  
      this.component = component;
    }

    public PostJobQueue provide() {  
      return Preconditions.checkNotNull(
          component.postJobQueue(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Each get calls AppComponent2.networkStateHelper() and checks that the result is not null.
   */
  private static class NetworkStateHelperProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    NetworkStateHelperProvider(AppComponent2 component) {  
      this.component = component;
    }

    public NetworkStateHelper provide() {  
      return Preconditions.checkNotNull(
          component.networkStateHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent2.databaseCleaner(), which is used only by the job services injector.
   */
  private static class DatabaseCleanerProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    DatabaseCleanerProvider(AppComponent2 component) {  
      this.component = component;
    }

    public DatabaseCleaner provide() {  
      return Preconditions.checkNotNull(
          component.databaseCleaner(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent2.notificationHelper() with a non-null check.
   */
  private static class NotificationHelperProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    NotificationHelperProvider(AppComponent2 component) {  
      this.component = component;
    }

    public NotificationHelper provide() {  
      return Preconditions.checkNotNull(
          component.notificationHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent2.mediaService() with a non-null check.
   */
  private static class MediaServiceProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    MediaServiceProvider(AppComponent2 component) {  
      this.component = component;
    }

    public MediaService provide() {  
      return Preconditions.checkNotNull(
          component.mediaService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Shared by the job services and the receiver, each of which resolves it through this adapter on
   * injection.
   */
  private static class PostJobUploaderProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    PostJobUploaderProvider(AppComponent2 component) {  
      this.component = component;
    }

    public PostJobUploader provide() {  
      return Preconditions.checkNotNull(
          component.postJobUploader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent2.imageStore() with a non-null check.
   */
  private static class ImageStoreProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    ImageStoreProvider(AppComponent2 component) {  
      this.component = component;
    }

    public ImageStore provide() {  
      return Preconditions.checkNotNull(
          component.imageStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent2.postJobStore() with a non-null check.
   */
  private static class PostJobStoreProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    PostJobStoreProvider(AppComponent2 component) {  
      this.component = component;
    }

    public PostJobStore provide() {  
      return Preconditions.checkNotNull(
          component.postJobStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent2.shareSettings(). It is used by both the fragment injector and the
   * job services injector.
   */
  private static class ShareSettingsProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    ShareSettingsProvider(AppComponent2 component) {  
      this.component = component;
    }

    public ShareSettings provide() {  
      return Preconditions.checkNotNull(
          component.shareSettings(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent2.socialActions(), which only the fragment injector consumes.
   */
  private static class SocialActionsProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    SocialActionsProvider(AppComponent2 component) {  
      this.component = component;
    }

    public SocialActions provide() {  
      return Preconditions.checkNotNull(
          component.socialActions(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent2.phoenixSocket(). It is used by the activity and fragment injectors.
   */
  private static class PhoenixSocketProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    PhoenixSocketProvider(AppComponent2 component) {  
      this.component = component;
    }

    public PhoenixSocket provide() {  
      return Preconditions.checkNotNull(
          component.phoenixSocket(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent2.s3Uploader(). It feeds both the group repository factory and the
   * reaction repository factory.
   */
  private static class S3UploaderProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    S3UploaderProvider(AppComponent2 component) {  
      this.component = component;
    }

    public S3Uploader provide() {  
      return Preconditions.checkNotNull(
          component.s3Uploader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent2.userStore() with a non-null check.
   */
  private static class UserStoreProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    UserStoreProvider(AppComponent2 component) {  
      this.component = component;
    }

    public UserStore provide() {  
      return Preconditions.checkNotNull(
          component.userStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns StorIOSQLite from AppComponent2.storIOSQLite(), whatever the class name suggests.
   */
  private static class JsonConverterProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    JsonConverterProvider(AppComponent2 component) {  
      this.component = component;
    }

    public com.pushtorefresh.storio.sqlite.StorIOSQLite provide() {  
      return Preconditions.checkNotNull(
          component.storIOSQLite(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent2.converterFactory(). The same factory serves both the group service
   * and the reactions service.
   */
  private static class ConverterFactoryProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    ConverterFactoryProvider(AppComponent2 component) {  
      this.component = component;
    }

    public Converter.Factory provide() {  
      return Preconditions.checkNotNull(
          component.converterFactory(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads the client through AppComponent2.okHttpClientTwo(). That client is the one used for both
   * the group service and the reactions service.
   */
  private static class HttpClientProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    HttpClientProvider(AppComponent2 component) {  
      this.component = component;
    }

    public OkHttpClient provide() {  
      return Preconditions.checkNotNull(
          component.okHttpClientTwo(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent2.groupDao(), which is used by the group repository, the feed manager
   * and the push service.
   */
  private static class GroupDaoProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    GroupDaoProvider(AppComponent2 component) {  
      this.component = component;
    }

    public GroupDao provide() {  
      return Preconditions.checkNotNull(
          component.groupDao(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent2.preferencesCleaner(). Both SharedPreferences factories are built on
   * it.
   */
  private static class PreferencesCleanerProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    PreferencesCleanerProvider(AppComponent2 component) {  
      this.component = component;
    }

    public PreferencesCleaner provide() {  
      return Preconditions.checkNotNull(
          component.preferencesCleaner(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent2.feedPostStore() with a non-null check.
   */
  private static class FeedPostStoreProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    FeedPostStoreProvider(AppComponent2 component) {  
      this.component = component;
    }

    public FeedPostStore provide() {  
      return Preconditions.checkNotNull(
          component.feedPostStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads the Context from AppComponent3 on each request. Most module factories in initialize take
   * it as their first provider.
   */
  private static class ContextProvider implements Provider {
    private final AppComponent3 contextModule;

    @Override
    public Object get() {  
      return provide();
    }

    ContextProvider(AppComponent3 contextModule) {  
      this.contextModule = contextModule;
    }

    public Context provide() {  
      return Preconditions.checkNotNull(
          contextModule.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent2.currentUserManager(), which is a dependency of both repositories and
   * of the feed manager.
   */
  private static class CurrentUserManagerProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    CurrentUserManagerProvider(AppComponent2 component) {  
      this.component = component;
    }

    public CurrentUserManager provide() {  
      return Preconditions.checkNotNull(
          component.currentUserManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent2.authRepository(), which only the reactions activity injector uses.
   */
  private static class AuthRepositoryProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    AuthRepositoryProvider(AppComponent2 component) {  
      this.component = component;
    }

    public AuthRepository2 provide() {  
      return Preconditions.checkNotNull(
          component.authRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent2.frontbackService() with a non-null check.
   */
  private static class FrontbackServiceProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    FrontbackServiceProvider(AppComponent2 component) {  
      this.component = component;
    }

    public FrontbackService provide() {  
      return Preconditions.checkNotNull(
          component.frontbackService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent2.analytics(). Many factories take it, so it is assigned first in
   * initialize.
   */
  private static class AnalyticsProvider implements Provider {
    private final AppComponent2 component;

    @Override
    public Object get() {  
      return provide();
    }

    AnalyticsProvider(AppComponent2 component) {  
      this.component = component;
    }

    public Analytics provide() {  
      return Preconditions.checkNotNull(
          component.analytics(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects what initialize needs. The three modules are optional, and the two upstream
   * components must be supplied before build.
   */
  public static final class Builder {
    private AppModule appModule;

    private GroupsModule groupsModule;

    private ReactionsApiModule reactionsApiModule;

    private AppComponent2 appComponent;

    private AppComponent3 contextModule;

    private Builder() {}

    // Modules fall back to defaults; the two component dependencies are required.
    public ServicesInjector build() {
      // A missing module is replaced by a fresh default instance. For example, build with only
      // appComponent and contextModule set still yields a full graph.
      if (appModule == null) {
        appModule = new AppModule();
      }
      if (groupsModule == null) {
        groupsModule = new GroupsModule();
      }
      if (reactionsApiModule == null) {
        reactionsApiModule = new ReactionsApiModule();
      }
      // Unlike the modules, the components have no default, so a missing one throws an
      // IllegalStateException naming the absent type.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent2.class.getCanonicalName() + " must be set");
      }
      if (contextModule == null) {
        throw new IllegalStateException(AppComponent3.class.getCanonicalName() + " must be set");
      }
      // Each call makes a new component, with its own DoubleCheck instances. So scoped objects are
      // shared only within the instance returned here.
      return new FrontbackComponent(this);
    }

    /**
     * Passing null throws a NullPointerException instead of selecting the default, and a second
     * call replaces the earlier value.
     */
    public Builder reactionsApiModule(ReactionsApiModule reactionsApiModule) {
      this.reactionsApiModule = Preconditions.checkNotNull(reactionsApiModule);
      return this;
    }

    /**
     * Same rule as the other setters: null is rejected, and the last value set wins.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder groupsModule(GroupsModule groupsModule) {
      this.groupsModule = Preconditions.checkNotNull(groupsModule);
      return this;
    }

    /**
     * This is one of the two required inputs, and most adapters read from it.
     */
    public Builder appComponent(AppComponent2 appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * The field keeps the name contextModule but holds an AppComponent3. It is the source of
     * Context and NotificationManager.
     */
    public Builder contextModule(AppComponent3 contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }
  }
}

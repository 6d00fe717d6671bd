/*
 * Declares the parameterless getters that other code uses to read shared objects from the object
 * graph. These cover ExoPlayer playback parts, HTTP clients, JSON and Retrofit conversion, and the
 * app's service, store, helper, analytics, upload and socket objects. Whatever implements it must
 * return an object from every method. Because no getter takes arguments, each object has to be
 * buildable from what the implementation already holds. A type listed here is reachable by any
 * consumer that sees only this interface, and a type left out is not. Adding or removing a getter
 * therefore changes what those consumers can ask for, and the interface imposes no call order.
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
 * The getters of the core component (AppComponent implements them): every app-wide singleton
 * the dependent components read from their parent. AppComponent2 extends it with the short
 * accessor names.
 */
public interface ApiErrorType {
  /**
   * ExoPlayer DataSource.Factory: callers keep the factory and call createDataSource for each
   * load, since a DataSource is opened, read and closed by one loader at a time.
   */
  com.google.android.exoplayer2.upstream.DataSource.Factory getCacheDataSource();

  /**
   * ExoPlayer ExtractorsFactory: createExtractors returns new container parsers on each call,
   * which an extractor-based media source tries in turn until one recognises the stream.
   */
  com.google.android.exoplayer2.extractor.ExtractorsFactory getExtractors();

  /**
   * ExoPlayer TrackSelector: the object a player consults, once media is prepared, to choose which
   * of the available tracks each renderer plays.
   */
  com.google.android.exoplayer2.trackselection.TrackSelector getMediaSourceBuilder();

  /**
   * ExoPlayer LoadControl: the player asks it whether to keep loading and whether enough media is
   * buffered to start or resume playback, so its thresholds set buffering for every player built
   * with it.
   */
  com.google.android.exoplayer2.LoadControl getTrackSelector();

  PostJobQueue getPostJobQueue();

  NetworkStateHelper getNetworkStateHelper();

  LutLoader getGLFilters();

  /**
   * Android SearchRecentSuggestions: saveRecentQuery stores a query in a recent-suggestions
   * content provider and clearHistory empties it, so every caller works on that provider's one
   * stored history.
   */
  SearchRecentSuggestions getSearchSuggestions();

  URLOpenHelper getUrlOpenHelper();

  NotificationDatabaseHelper getNotificationDatabaseHelper();

  /**
   * Retrofit Converter.Factory: Retrofit asks it for converters between HTTP bodies and objects,
   * so any Retrofit instance built with it reads and writes payloads in this factory's format.
   */
  Converter.Factory getConverterFactory();

  AppShortcutManager getAppShortcutManager();

  NotificationReadState getNotificationReadState();

  /**
   * Type adapters or naming policies configured on this Gson apply to every caller that serialises
   * through this getter.
   */
  com.google.gson.Gson getGson();

  /**
   * Calls made through one OkHttpClient share its connection pool, dispatcher and interceptor
   * chain.
   */
  OkHttpClient getOkHttpClient();

  /**
   * Same return type as the getter above, and nothing in the type tells the two apart, so the
   * method a caller picks decides which client, with which interceptors, it receives.
   */
  OkHttpClient getOkHttpClientTwo();

  FrontbackService getFrontbackService();

  PostStore getPostStore();

  AuthRepository2 getAuthRepository2();

  SocialAccounts getSocialAccounts();

  UserStore getUserStore();

  Analytics getAnalytics();

  WalkthroughHelper getWalkthroughHelper();

  RatingPrompt getRatingPrompt();

  PreferencesCleaner getPreferencesCleaner();

  SocialActions getApi();

  ShareSettings getShareSettings();

  CurrentUserManager getCacheUtils();

  UserManager getUserManager();

  com.lormetia.frontback.common.storage.AnalyticsTracker getAnalyticsTracker();

  GroupDao getGroupDao();

  NotificationHelper getNotificationHelper();

  ImageStore getImageStore();

  DatabaseCleaner getDatabaseCleaner();

  S3Uploader getS3Uploader();

  MediaService getMediaService();

  PostJobStore getPostJobStore();

  PostJobUploader getPostJobUploader();

  /**
   * Fresco ImagePipelineConfig: the settings object from which Fresco builds its image pipeline
   * when it is initialised with this config.
   */
  com.facebook.imagepipeline.core.ImagePipelineConfig getImagePipelineConfig();

  /**
   * StorIOSQLite change notifications reach only observers subscribed on the same instance, so
   * stores that must see each other's writes have to share one instance.
   */
  com.pushtorefresh.storio.sqlite.StorIOSQLite getStorIOSQLite();

  FeedPostStore getFeedPostStore();

  UserRepository getUserRepository();

  UserLists getUserLists();

  PhoenixSocket getPhoenixSocket();
}

/*
 * Exposes the application-wide objects as plain getter methods so other components can draw on
 * them: the API service and repositories, local stores and DAOs, the post upload pipeline,
 * analytics, media playback parts, and HTTP and JSON tools. SearchComponentImpl and
 * SettingsComponentImpl each hold an AppComponent2 and wrap single getters in small Provider
 * classes. Those wrappers call the getter on every get() and turn a null result into a
 * NullPointerException, so an implementation must return non-null from every method they use.
 */
package com.lormetia.frontback.common.inject.component;

import android.annotation.TargetApi;
import android.os.Build;
import android.provider.SearchRecentSuggestions;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.API.interactions.SocialAccounts;
import com.lormetia.frontback.API.interactions.SocialActions;
import com.lormetia.frontback.API.interactions.UserLists;
import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.API.interactions.UserRepository;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.capture.gl.render.LutLoader;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.PostJobStore;
import com.lormetia.frontback.common.database.dao.PostStore;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.socket.PhoenixSocket;
import com.lormetia.frontback.common.shortcuts.AppShortcutManager;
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
import com.lormetia.frontback.settings.account.PreferencesCleaner;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public interface AppComponent2 extends ApiErrorType {

    WalkthroughHelper walkthroughHelper();

    Analytics analytics();

    NotificationReadState notificationReadState();

    @TargetApi(Build.VERSION_CODES.N_MR1)
    AppShortcutManager appShortcutManager();

    Converter.Factory converterFactory();

    NotificationDatabaseHelper notificationDatabaseHelper();

    URLOpenHelper urlOpenHelper();

    LutLoader lutLoader();

    AnalyticsTracker analyticsTracker();

    /**
     * Shared between features: SearchComponentImpl passes it to the SearchPresenter factory, and
     * SettingsComponentImpl passes it to the AccountController factory and the SettingsFragment
     * injector.
     */
    SearchRecentSuggestions searchRecentSuggestions();

    PhoenixSocket phoenixSocket();

    UserRepository userRepository();

    UserLists userLists();

    /**
     * This and the next three methods return the ExoPlayer 2 pieces a player is put together from.
     * The data source factory and extractors factory are what a media source reads through, and
     * the track selector and load control are what the player itself takes.
     */
    com.google.android.exoplayer2.upstream.DataSource.Factory mediaSourceFactory();

    com.google.android.exoplayer2.extractor.ExtractorsFactory extractorsFactory();

    com.google.android.exoplayer2.trackselection.TrackSelector trackSelector();

    com.google.android.exoplayer2.LoadControl loadControl();

    NetworkStateHelper networkStateHelper();

    PostJobQueue postJobQueue();

    OkHttpClient okHttpClient();

    /**
     * A second OkHttpClient getter with no qualifier, so the two clients are told apart only by
     * which method is called.
     */
    OkHttpClient okHttpClientTwo();

    com.google.gson.Gson gson();

    com.pushtorefresh.storio.sqlite.StorIOSQLite storIOSQLite();

    com.facebook.imagepipeline.core.ImagePipelineConfig imagePipeline();

    CurrentUserManager currentUserManager();

    SocialActions socialActions();

    FrontbackService frontbackService();

    AuthRepository2 authRepository();

    SocialAccounts socialAccounts();

    UserStore userStore();

    PostStore postStore();

    UserManager userManager();

    ImageStore imageStore();

    DatabaseCleaner databaseCleaner();

    ShareSettings shareSettings();

    PreferencesCleaner preferencesCleaner();

    GroupDao groupDao();

    FeedPostStore feedPostStore();

    NotificationHelper notificationHelper();

    PostJobUploader postJobUploader();

    PostJobStore postJobStore();

    MediaService mediaService();

    S3Uploader s3Uploader();

    RatingPrompt ratingPrompt();

}

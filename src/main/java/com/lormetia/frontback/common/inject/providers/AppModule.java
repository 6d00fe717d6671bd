/*
 * Builds the app's stores, API helpers, prompts and preference handles. Each provider method
 * either constructs a new object from the arguments it is given or, in the two SharedPreferences
 * methods, asks PreferencesCleaner for a preference set by name. The factory classes in this
 * package hold an AppModule and call these methods from their get(). The graph grows outward from
 * StorIOSQLite: it feeds the DAO and store methods, the stores feed UserManager, MediaService and
 * PostJobUploader, and UserManager feeds the rating prompt that provideAnalytics needs. Nothing is
 * cached here, so whether one instance is shared depends on how the caller holds the results.
 */
package com.lormetia.frontback.common.inject.providers;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.API.interactions.SocialAccounts;
import com.lormetia.frontback.API.interactions.SocialActions;
import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.analytics.AnalyticsImpl;
import com.lormetia.frontback.common.database.dao.ExtraPostJobDao;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.NotificationStore;
import com.lormetia.frontback.common.database.dao.PostJobStore;
import com.lormetia.frontback.common.database.dao.PostStore;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.NetworkStateHelper;
import com.lormetia.frontback.common.utils.SessionStarter;
import com.lormetia.frontback.common.utils.image.FeedToggleManager;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.notifications.NotificationReadState;
import com.lormetia.frontback.onboarding.SharedPrefsWalkthroughHelper;
import com.lormetia.frontback.onboarding.WalkthroughHelper;
import com.lormetia.frontback.rating.RatingPrompt;
import com.lormetia.frontback.rating.StoreRatingPrompt;
import com.lormetia.frontback.services.postjob.MediaService;
import com.lormetia.frontback.services.postjob.PostJobUploader;
import com.lormetia.frontback.settings.account.PreferencesCleaner;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

/**
 * Provides general dependencies
 */
public class AppModule {

    //region Providers
    public UserStore provideUserStore(StorIOSQLite storIOSQLite) {
        // Each call wraps the given StorIOSQLite in a new UserStore. The next four methods follow
        // the same pattern for PostStore, GroupDao, FeedPostStore and ExtraPostJobDao, so all of
        // them read and write through whichever database instance is passed in.
        return new UserStore(storIOSQLite);
    }

    public PostStore providePostStore(StorIOSQLite storIOSQLite) {
        return new PostStore(storIOSQLite);
    }

    public GroupDao provideGroupDao(StorIOSQLite storIOSQLite) {
        return new GroupDao(storIOSQLite);
    }

    public FeedPostStore provideFeedPostStore(StorIOSQLite storIOSQLite) {
        return new FeedPostStore(storIOSQLite);
    }

    public ExtraPostJobDao provideExtraPostJobDao(StorIOSQLite storIOSQLite) {
        return new ExtraPostJobDao(storIOSQLite);
    }

    /**
     * PostJobStore is the only store here that needs a second dependency, the ExoPlayer Cache,
     * besides the StorIOSQLite instance.
     */
    public PostJobStore providePostJobStore(StorIOSQLite storIOSQLite, com.google.android.exoplayer2.upstream.cache.Cache cache) {
        // The cache is forwarded unchanged; PostJobStoreFactory resolves it from its own Provider
        // right before calling this method.
        return new PostJobStore(storIOSQLite, cache);
    }

    public NotificationStore provideNotificationStore(Context context, StorIOSQLite storIOSQLite, CurrentUserManager utils) {
        // The arguments are forwarded in constructor order: Context, then database, then
        // CurrentUserManager. NotificationStoreFactory resolves its Providers in that same order.
        return new NotificationStore(context, storIOSQLite, utils);
    }

    public UserManager provideUserManager(FrontbackService service, ShareSettings shareSettings, UserStore userStore, CurrentUserManager utils) {
        // The UserManager built here is also the input that provideRatingPrompt receives under the
        // name authApiHelper.
        return new UserManager(service, shareSettings, userStore, utils);
    }

    public AuthRepository2 provideAuthRepository2(FrontbackService service, CurrentUserManager utils) {
        // Unlike UserManager, AuthRepository2 needs only the API service and the current-user
        // manager, and no local store.
        return new AuthRepository2(service, utils);
    }

    public SocialAccounts provideSocialAccounts() {
        // SocialAccounts takes no dependencies, so every call returns an independent, unconfigured
        // instance.
        return new SocialAccounts();
    }

    public NotificationHelper provideNotificationHelper(Context context, FrontbackService service, NotificationManager notificationManager, NotificationStore store, NotificationReadState bus) {
        // The store argument has the type that provideNotificationStore builds, and bus is a
        // NotificationReadState; NotificationHelperFactory supplies both in these positions.
        return new NotificationHelper(context, service, notificationManager, store, bus);
    }

    public MediaService provideMediaService(ExtraPostJobDao database, ImageStore utils) {
        // ExtraPostJobDao and ImageStore reach MediaService here, and providePostJobUploader below
        // receives the same two types again directly.
        return new MediaService(database, utils);
    }

    public PostJobUploader providePostJobUploader(Context context, FrontbackService service, ImageStore utils, FeedPostStore feedPostStore, PostJobStore postJobStore, PostStore postStore, MediaService mediaService, ExtraPostJobDao extraPostJobDao) {
        // Eight collaborators are forwarded positionally to PostJobUploader. These include
        // MediaService, which is itself built from ExtraPostJobDao and ImageStore, so an uploader
        // needs every one of those to be buildable first.
        return new PostJobUploader(context, service, utils, feedPostStore, postJobStore, postStore, mediaService, extraPostJobDao);
    }

    public SocialActions provideSocialActions(FrontbackService service, Analytics preferenceStore, CurrentUserManager utils, ShareSettings shareSettings) {
        // The parameter named preferenceStore is an Analytics, the type that provideAnalytics
        // returns, so SocialActions can only be built once Analytics can.
        return new SocialActions(service, preferenceStore, utils, shareSettings);
    }
    //endregion

    public RatingPrompt provideRatingPrompt(SharedPreferences preferences, CurrentUserManager utils, UserManager authApiHelper) {
        // Callers see only the RatingPrompt interface, while StoreRatingPrompt is the
        // implementation. Because it needs UserManager, the rating prompt depends on the whole
        // chain from UserStore and FrontbackService.
        return new StoreRatingPrompt(preferences, utils, authApiHelper);
    }

    public WalkthroughHelper provideWalkthroughHelper(SharedPreferences preferences) {
        return new SharedPrefsWalkthroughHelper(preferences);
    }

    /**
     * Package-private, so only code in this package, such as PreferenceStoreFactory, can call it.
     * AnalyticsImpl needs both the rating prompt and the walkthrough helper, so those two must be
     * buildable before Analytics.
     */
    Analytics provideAnalytics(SharedPreferences preferences, RatingPrompt ratingPrompt, WalkthroughHelper walkthroughHelper) {
        return new AnalyticsImpl(preferences, ratingPrompt, walkthroughHelper);
    }

    /**
     * Package-private and called by ConnectivityHelperFactory; each call wraps the given
     * ConnectivityManager in a new NetworkStateHelper.
     */
    NetworkStateHelper provideConnectivityHelper(ConnectivityManager connectivityManager) {
        return new NetworkStateHelper(connectivityManager);
    }

    public FeedManager provideFeedManager(
            Context context,
            FrontbackService frontbackService,
            FeedPostStore feedPostStore,
            Analytics analytics,
            FeedToggleManager feedToggleManager,
            SharedPreferences feedViewModePrefs,
            CurrentUserManager currentUserManager,
            GroupDao groupDao,
            GroupRepository groupRepository
    ) {
        // FeedManager needs Analytics both directly and through FeedToggleManager, which
        // provideUtilsCache builds from Analytics. The SharedPreferences it takes is the parameter
        // named feedViewModePrefs.
        return new FeedManager(context,
                frontbackService,
                feedPostStore,
                analytics,
                feedToggleManager,
                feedViewModePrefs,
                currentUserManager,
                groupDao,
                groupRepository
        );
    }

    /**
     * Despite the method name, this returns a FeedToggleManager built from Context and Analytics.
     */
    public FeedToggleManager provideUtilsCache(Context context, Analytics analytics) {
        return new FeedToggleManager(context, analytics);
    }

    /**
     * This method and provideNavigationPrefs both return SharedPreferences from a
     * PreferencesCleaner and differ only in the name string they pass to getPreferences.
     */
    public SharedPreferences provideFeedViewModePrefs(PreferencesCleaner settingsProvider) {
        return settingsProvider.getPreferences("FEED_VIEW_MODE_PREFS");
    }

    public SharedPreferences provideNavigationPrefs(PreferencesCleaner settingsProvider) {
        return settingsProvider.getPreferences("NAVIGATION");
    }

    /**
     * Despite the method name, this returns a SessionStarter. It needs FeedManager, UserManager,
     * RatingPrompt and NotificationHelper, so it comes near the end of the chain: those objects
     * and their own inputs must all be buildable first.
     */
    public SessionStarter provideFeedAdapter(Context context,
                                             CurrentUserManager currentUserManager,
                                             GroupRepository groupRepository,
                                             FeedManager feedManager,
                                             UserManager userManager,
                                             RatingPrompt ratingPrompt,
                                             NotificationHelper notificationHelper,
                                             FeedPostStore feedPostStore) {
        return new SessionStarter(context,
                currentUserManager,
                groupRepository,
                feedManager,
                userManager,
                ratingPrompt,
                notificationHelper,
                feedPostStore);
    }
}

/*
 * Dagger members injector for MainFeedActivity. It is built, through create or the constructor,
 * from nineteen providers, and it fills an activity's fields whenever injectMembers is called.
 * Injection runs in two stages. First, the four base-activity fields are handed to
 * BaseActivityMembersInjector, which receives the providers themselves. Then each remaining field
 * is assigned directly from a get() call. The injector keeps no state besides the final provider
 * references, so one instance can inject many activities, and each call reads the providers again.
 */
package com.lormetia.frontback.feed;

import android.content.SharedPreferences;

import com.lormetia.frontback.API.interactions.AuthRepository;
import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.API.interactions.SocialActions;
import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.activities.BaseActivityMembersInjector;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.shortcuts.AppShortcutManager;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.URLOpenHelper;
import com.lormetia.frontback.common.utils.image.FeedToggleManager;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.onboarding.WalkthroughHelper;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects MainFeedActivity's fields from nineteen providers.
 */
public final class MainFeedActivityMembersInjector implements MembersInjector<MainFeedActivity> {
  /**
   * Provider references are final and set once in the constructor. Nothing here caches a provided
   * value, so every injectMembers call goes back to the providers.
   */
  private final Provider<Analytics> analyticsProvider;

  private final Provider<FrontbackService> frontbackServiceProvider;

  private final Provider<AuthRepository2> authRepository2Provider;

  private final Provider<CurrentUserManager> currentUserManagerProvider;

  private final Provider<URLOpenHelper> urlOpenHelperProvider;

  private final Provider<FeedManager> feedManagerProvider;

  private final Provider<StorIOSQLite> storIOSQLiteProvider;

  private final Provider<SocialActions> socialActionsProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  private final Provider<GroupDao> groupDaoProvider;

  private final Provider<ImageStore> imageStoreProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<FeedToggleManager> feedToggleManagerProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ShareSettings> shareSettingsProvider;

  private final Provider<AppShortcutManager> appShortcutManagerProvider;

  private final Provider<WalkthroughHelper> walkthroughHelperProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * Each parameter has its own Provider type, so passing arguments in the wrong order fails to
   * compile instead of wiring the wrong dependency.
   */
  public MainFeedActivityMembersInjector(Provider<Analytics> analyticsProvider,
      Provider<FrontbackService> frontbackServiceProvider,
      Provider<AuthRepository2> authRepository2Provider,
      Provider<CurrentUserManager> currentUserManagerProvider,
      Provider<URLOpenHelper> urlOpenHelperProvider,
      Provider<FeedManager> feedManagerProvider,
      Provider<StorIOSQLite> storIOSQLiteProvider,
      Provider<SocialActions> socialActionsProvider,
      Provider<UserManager> userManagerProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<GroupDao> groupDaoProvider,
      Provider<ImageStore> imageStoreProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<FeedToggleManager> feedToggleManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ShareSettings> shareSettingsProvider,
      Provider<AppShortcutManager> appShortcutManagerProvider,
      Provider<WalkthroughHelper> walkthroughHelperProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {  
    // Java assert statements run only when assertions are enabled. Otherwise a null provider is
    // stored without complaint and only fails, as a NullPointerException, when it is first used.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;  
    assert frontbackServiceProvider != null;
    this.frontbackServiceProvider = frontbackServiceProvider;  
    assert authRepository2Provider != null;
    this.authRepository2Provider = authRepository2Provider;  
    assert currentUserManagerProvider != null;
    this.currentUserManagerProvider = currentUserManagerProvider;  
    assert urlOpenHelperProvider != null;
    this.urlOpenHelperProvider = urlOpenHelperProvider;  
    assert feedManagerProvider != null;
    this.feedManagerProvider = feedManagerProvider;  
    assert storIOSQLiteProvider != null;
    this.storIOSQLiteProvider = storIOSQLiteProvider;  
    assert socialActionsProvider != null;
    this.socialActionsProvider = socialActionsProvider;  
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;  
    assert groupRepositoryProvider != null;
    this.groupRepositoryProvider = groupRepositoryProvider;  
    assert groupDaoProvider != null;
    this.groupDaoProvider = groupDaoProvider;  
    assert imageStoreProvider != null;
    this.imageStoreProvider = imageStoreProvider;  
    assert authRepositoryProvider != null;
    this.authRepositoryProvider = authRepositoryProvider;  
    assert feedToggleManagerProvider != null;
    this.feedToggleManagerProvider = feedToggleManagerProvider;  
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;  
    assert shareSettingsProvider != null;
    this.shareSettingsProvider = shareSettingsProvider;  
    assert appShortcutManagerProvider != null;
    this.appShortcutManagerProvider = appShortcutManagerProvider;  
    assert walkthroughHelperProvider != null;
    this.walkthroughHelperProvider = walkthroughHelperProvider;  
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * Static factory that forwards its arguments, in the same order, to the constructor and adds no
   * checks of its own.
   */
  public static MembersInjector<MainFeedActivity> create(Provider<Analytics> analyticsProvider,
      Provider<FrontbackService> frontbackServiceProvider,
      Provider<AuthRepository2> authRepository2Provider,
      Provider<CurrentUserManager> currentUserManagerProvider,
      Provider<URLOpenHelper> urlOpenHelperProvider,
      Provider<FeedManager> feedManagerProvider,
      Provider<StorIOSQLite> storIOSQLiteProvider,
      Provider<SocialActions> socialActionsProvider,
      Provider<UserManager> userManagerProvider,
      Provider<GroupRepository> groupRepositoryProvider,
      Provider<GroupDao> groupDaoProvider,
      Provider<ImageStore> imageStoreProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<FeedToggleManager> feedToggleManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ShareSettings> shareSettingsProvider,
      Provider<AppShortcutManager> appShortcutManagerProvider,
      Provider<WalkthroughHelper> walkthroughHelperProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {  
    return new MainFeedActivityMembersInjector(analyticsProvider, frontbackServiceProvider, authRepository2Provider, currentUserManagerProvider, urlOpenHelperProvider, feedManagerProvider, storIOSQLiteProvider, socialActionsProvider, userManagerProvider, groupRepositoryProvider, groupDaoProvider, imageStoreProvider, authRepositoryProvider, feedToggleManagerProvider, sharedPreferencesProvider, shareSettingsProvider, appShortcutManagerProvider, walkthroughHelperProvider, analyticsTrackerProvider);
  }

  /**
   * Fields are filled in source order, so when two statements write the same field, the later
   * write wins. If any get() throws, fields set before it keep their values and the rest stay
   * unset, because nothing is rolled back.
   */
  @Override
  public void injectMembers(MainFeedActivity instance) {
    // A null activity is rejected before any provider is read or any base injector is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields go first. The providers are passed through rather than resolved here, so
    // BaseActivityMembersInjector decides when and how often their get() runs.
    BaseActivityMembersInjector.injectActivityTracker(instance, analyticsProvider);  
    BaseActivityMembersInjector.injectFrontbackService(instance, frontbackServiceProvider);  
    BaseActivityMembersInjector.injectAuthRepository2(instance, authRepository2Provider);  
    BaseActivityMembersInjector.injectCurrentUserManager(instance, currentUserManagerProvider);  
    // Several providers are read more than once: urlOpenHelperProvider, currentUserManagerProvider,
    // groupRepositoryProvider, analyticsProvider and frontbackServiceProvider. Each get() may return
    // the same or a new instance depending on the binding's scope, so paired fields are not
    // guaranteed to share one object.
    ((FeedActivity) instance).urlOpenHelper = urlOpenHelperProvider.get();  
    // These direct field writes need each field to be visible from this package, so making any of
    // them private breaks this class at compile time.
    instance.postApi = feedManagerProvider.get();  
    // currentUserManagerProvider is read three times: by the base injector for currentUserManager, here
    // for sessionManager, and again for session.
    instance.sessionManager = currentUserManagerProvider.get();  
    instance.db = storIOSQLiteProvider.get();  
    instance.postActions = socialActionsProvider.get();  
    instance.userProfileApi = userManagerProvider.get();  
    instance.groupsApi = groupRepositoryProvider.get();  
    instance.folderDao = groupDaoProvider.get();  
    instance.fileSaver = imageStoreProvider.get();  
    instance.authClient = authRepositoryProvider.get();  
    instance.feedFilters = feedToggleManagerProvider.get();  
    instance.prefs = sharedPreferencesProvider.get();  
    instance.shareSettings = shareSettingsProvider.get();  
    // analyticsProvider was already handed to the base injector above, and this is a separate get()
    // on it.
    instance.analytics = analyticsProvider.get();  
    instance.appShortcutManager = appShortcutManagerProvider.get();  
    instance.walkthroughHelper = walkthroughHelperProvider.get();  
    instance.analyticsTracker = analyticsTrackerProvider.get();  
    instance.frontbackService = frontbackServiceProvider.get();  
    // This writes urlOpenHelper a second time, after the cast assignment above. If
    // MainFeedActivity declares its own urlOpenHelper, this statement sets that field and the cast
    // one sets FeedActivity's. If it does not, both statements target the same field and this
    // value replaces the first.
    instance.urlOpenHelper = urlOpenHelperProvider.get();  
    instance.session = currentUserManagerProvider.get();  
    instance.groupsService = groupRepositoryProvider.get();
  }
}

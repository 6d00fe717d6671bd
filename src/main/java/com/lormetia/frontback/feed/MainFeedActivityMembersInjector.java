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
 * Injects MainFeedActivity's fields from nineteen providers. Match providers by type, not by field
 * name: bus supplies Analytics, imageCache supplies StorIOSQLite and tracker supplies AnalyticsTracker.
 */
public final class MainFeedActivityMembersInjector implements MembersInjector<MainFeedActivity> {
  private final Provider<Analytics> bus;

  private final Provider<FrontbackService> service;

  private final Provider<AuthRepository2> session;

  private final Provider<CurrentUserManager> utils;

  private final Provider<URLOpenHelper> urlOpenHelper;

  private final Provider<FeedManager> apiFactory;

  private final Provider<StorIOSQLite> imageCache;

  private final Provider<SocialActions> apiErrors;

  private final Provider<UserManager> preferences;

  private final Provider<GroupRepository> groupsService;

  private final Provider<GroupDao> database;

  private final Provider<ImageStore> timeFormatter;

  private final Provider<AuthRepository> bookmarks;

  private final Provider<FeedToggleManager> networkStatus;

  private final Provider<SharedPreferences> sharedPreferences;

  private final Provider<ShareSettings> connectivity;

  private final Provider<AppShortcutManager> crashReporter;

  private final Provider<WalkthroughHelper> featureFlags;

  private final Provider<AnalyticsTracker> tracker;

  public MainFeedActivityMembersInjector(Provider<Analytics> bus,
      Provider<FrontbackService> service,
      Provider<AuthRepository2> session,
      Provider<CurrentUserManager> utils,
      Provider<URLOpenHelper> urlOpenHelper,
      Provider<FeedManager> apiFactory,
      Provider<StorIOSQLite> imageCache,
      Provider<SocialActions> apiErrors,
      Provider<UserManager> preferences,
      Provider<GroupRepository> groupsService,
      Provider<GroupDao> database,
      Provider<ImageStore> timeFormatter,
      Provider<AuthRepository> bookmarks,
      Provider<FeedToggleManager> networkStatus,
      Provider<SharedPreferences> sharedPreferences,
      Provider<ShareSettings> connectivity,
      Provider<AppShortcutManager> crashReporter,
      Provider<WalkthroughHelper> featureFlags,
      Provider<AnalyticsTracker> tracker) {  
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored, and the failure shows up later when injectMembers calls get() on it.
    assert bus != null;
    this.bus = bus;  
    assert service != null;
    this.service = service;  
    assert session != null;
    this.session = session;  
    assert utils != null;
    this.utils = utils;  
    assert urlOpenHelper != null;
    this.urlOpenHelper = urlOpenHelper;  
    assert apiFactory != null;
    this.apiFactory = apiFactory;  
    assert imageCache != null;
    this.imageCache = imageCache;  
    assert apiErrors != null;
    this.apiErrors = apiErrors;  
    assert preferences != null;
    this.preferences = preferences;  
    assert groupsService != null;
    this.groupsService = groupsService;  
    assert database != null;
    this.database = database;  
    assert timeFormatter != null;
    this.timeFormatter = timeFormatter;  
    assert bookmarks != null;
    this.bookmarks = bookmarks;  
    assert networkStatus != null;
    this.networkStatus = networkStatus;  
    assert sharedPreferences != null;
    this.sharedPreferences = sharedPreferences;  
    assert connectivity != null;
    this.connectivity = connectivity;  
    assert crashReporter != null;
    this.crashReporter = crashReporter;  
    assert featureFlags != null;
    this.featureFlags = featureFlags;  
    assert tracker != null;
    this.tracker = tracker;
  }

  /**
   * This static factory only forwards to the constructor, so keep its parameter list identical to
   * the constructor's, in the same order.
   */
  public static MembersInjector<MainFeedActivity> create(Provider<Analytics> bus,
      Provider<FrontbackService> service,
      Provider<AuthRepository2> session,
      Provider<CurrentUserManager> utils,
      Provider<URLOpenHelper> urlOpenHelper,
      Provider<FeedManager> apiFactory,
      Provider<StorIOSQLite> imageCache,
      Provider<SocialActions> apiErrors,
      Provider<UserManager> preferences,
      Provider<GroupRepository> groupsService,
      Provider<GroupDao> database,
      Provider<ImageStore> timeFormatter,
      Provider<AuthRepository> bookmarks,
      Provider<FeedToggleManager> networkStatus,
      Provider<SharedPreferences> sharedPreferences,
      Provider<ShareSettings> connectivity,
      Provider<AppShortcutManager> crashReporter,
      Provider<WalkthroughHelper> featureFlags,
      Provider<AnalyticsTracker> tracker) {  
    return new MainFeedActivityMembersInjector(bus, service, session, utils, urlOpenHelper, apiFactory, imageCache, apiErrors, preferences, groupsService, database, timeFormatter, bookmarks, networkStatus, sharedPreferences, connectivity, crashReporter, featureFlags, tracker);
  }

  @Override
  public void injectMembers(MainFeedActivity instance) {
    // A null target is rejected before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected first, and they receive the providers themselves rather than
    // values fetched here.
    BaseActivityMembersInjector.injectActivityTracker(instance, bus);  
    BaseActivityMembersInjector.injectFrontbackService(instance, service);  
    BaseActivityMembersInjector.injectDataManager(instance, session);  
    BaseActivityMembersInjector.injectPreferences(instance, utils);  
    // Several providers are read more than once: urlOpenHelper, utils, groupsService, bus and
    // service. Each get() may return the same or a new instance depending on the binding's scope,
    // so paired fields are not guaranteed to share one object.
    ((FeedActivity) instance).urlOpenHelper = urlOpenHelper.get();  
    instance.postApi = apiFactory.get();  
    // utils is read three times: by the base injector for preferences, here, and again for
    // sharingHelper.
    instance.sessionManager = utils.get();  
    instance.db = imageCache.get();  
    instance.postActions = apiErrors.get();  
    instance.userProfileApi = preferences.get();  
    instance.groupsApi = groupsService.get();  
    instance.folderDao = database.get();  
    instance.fileSaver = timeFormatter.get();  
    instance.authClient = bookmarks.get();  
    instance.feedFilters = networkStatus.get();  
    instance.prefs = sharedPreferences.get();  
    instance.sessionTracker = connectivity.get();  
    // bus was already handed to the base injector above, and this is a separate get() on it.
    instance.analytics = bus.get();  
    instance.deviceHelper = crashReporter.get();  
    instance.imageProvider = featureFlags.get();  
    instance.cameraHelper = tracker.get();  
    instance.frontbackService = service.get();  
    instance.urlOpenHelper = urlOpenHelper.get();  
    instance.session = utils.get();  
    instance.groupsService = groupsService.get();
  }
}

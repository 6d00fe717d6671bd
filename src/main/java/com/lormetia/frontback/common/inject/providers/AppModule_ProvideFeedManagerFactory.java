package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormetia.frontback.API.managers.FeedManager;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.image.FeedToggleManager;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;

/**
 * Each b() builds a new FeedManager from the values its nine providers return at that moment.
 * Nothing from construction is reused except the providers themselves.
 */
public final class AppModule_ProvideFeedManagerFactory implements b.a.b_2 {
  private final AppModule2 module;

  private final javax.a.a_2<Context> context;

  private final javax.a.a_2<FrontbackService> frontbackService;

  private final javax.a.a_2<FeedPostStore> feedPostStore;

  private final javax.a.a_2<Analytics> analytics;

  private final javax.a.a_2<FeedToggleManager> feedToggleManager;

  /**
   * This field has the plain SharedPreferences type, and whatever provider create receives here is
   * passed on as feedViewModePrefs. Nothing in this class ties it to FEED_VIEW_MODE_PREFS rather
   * than to NAVIGATION.
   */
  private final javax.a.a_2<SharedPreferences> preferences;

  private final javax.a.a_2<CurrentUserManager> currentUserManager;

  private final javax.a.a_2<GroupDao> groupDao;

  private final javax.a.a_2<GroupRepository> groupRepository;

  /**
   * create passes its arguments in the same positional order as this constructor. Keep the two in
   * step when adding a dependency.
   */
  public AppModule_ProvideFeedManagerFactory(
      AppModule2 module,
      javax.a.a_2<Context> context,
      javax.a.a_2<FrontbackService> frontbackService,
      javax.a.a_2<FeedPostStore> feedPostStore,
      javax.a.a_2<Analytics> analytics,
      javax.a.a_2<FeedToggleManager> feedToggleManager,
      javax.a.a_2<SharedPreferences> preferences,
      javax.a.a_2<CurrentUserManager> currentUserManager,
      javax.a.a_2<GroupDao> groupDao,
      javax.a.a_2<GroupRepository> groupRepository) {
    // These asserts run only with assertions enabled; otherwise a null provider is kept.
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
    assert frontbackService != null;
    this.frontbackService = frontbackService;
    assert feedPostStore != null;
    this.feedPostStore = feedPostStore;
    assert analytics != null;
    this.analytics = analytics;
    assert feedToggleManager != null;
    this.feedToggleManager = feedToggleManager;
    assert preferences != null;
    this.preferences = preferences;
    assert currentUserManager != null;
    this.currentUserManager = currentUserManager;
    assert groupDao != null;
    this.groupDao = groupDao;
    assert groupRepository != null;
    this.groupRepository = groupRepository;
  }

  @Override
  public Object b() {
    return provideFeedManager();
  }

  /**
   * The provider calls follow provideFeedManager's parameter order, and all of them are evaluated
   * again on every call.
   */
  public FeedManager provideFeedManager() {
    return b.a.c_2.a(
        module.provideFeedManager(
            context.b(),
            frontbackService.b(),
            feedPostStore.b(),
            analytics.b(),
            feedToggleManager.b(),
            preferences.b(),
            currentUserManager.b(),
            groupDao.b(),
            groupRepository.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b.a.b_2<FeedManager> create(
      AppModule2 module,
      javax.a.a_2<Context> context,
      javax.a.a_2<FrontbackService> frontbackService,
      javax.a.a_2<FeedPostStore> feedPostStore,
      javax.a.a_2<Analytics> analytics,
      javax.a.a_2<FeedToggleManager> feedToggleManager,
      javax.a.a_2<SharedPreferences> preferences,
      javax.a.a_2<CurrentUserManager> currentUserManager,
      javax.a.a_2<GroupDao> groupDao,
      javax.a.a_2<GroupRepository> groupRepository) {
    return new AppModule_ProvideFeedManagerFactory(
        module,
        context,
        frontbackService,
        feedPostStore,
        analytics,
        feedToggleManager,
        preferences,
        currentUserManager,
        groupDao,
        groupRepository);
  }
}

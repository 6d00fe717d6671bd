/*
 * Builds a FeedManager on demand by pulling one value from each of nine providers and handing them
 * to AppModule.provideFeedManager. A null result is rejected with an exception. The module and the
 * providers are fixed in final fields at construction or through create, and no result is kept
 * between calls. A caller that needs a single shared FeedManager must therefore hold on to the
 * first one itself. Each get() repeats every provider lookup and the module call.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.image.FeedToggleManager;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;

public final class AppModule_ProvideFeedManagerFactory implements dagger.internal.Factory<FeedManager> {
  private final AppModule module;

  private final javax.inject.Provider<Context> context;

  private final javax.inject.Provider<FrontbackService> frontbackService;

  private final javax.inject.Provider<FeedPostStore> feedPostStore;

  private final javax.inject.Provider<Analytics> analytics;

  /**
   * AppModule_ProvideUtilsCacheFactory is a Factory<FeedToggleManager> and can serve as this
   * provider. In that case every FeedManager built here triggers a new call to provideUtilsCache.
   */
  private final javax.inject.Provider<FeedToggleManager> feedToggleManager;

  /**
   * Two other factories in this package also produce SharedPreferences. Which preferences object
   * arrives here is decided by whoever supplies this provider, not by this class.
   */
  private final javax.inject.Provider<SharedPreferences> preferences;

  private final javax.inject.Provider<CurrentUserManager> currentUserManager;

  private final javax.inject.Provider<GroupDao> groupDao;

  private final javax.inject.Provider<GroupRepository> groupRepository;

  /**
   * The parameter order matches AppModule.provideFeedManager and is repeated in create, so all
   * three must change together.
   */
  public AppModule_ProvideFeedManagerFactory(
      AppModule module,
      javax.inject.Provider<Context> context,
      javax.inject.Provider<FrontbackService> frontbackService,
      javax.inject.Provider<FeedPostStore> feedPostStore,
      javax.inject.Provider<Analytics> analytics,
      javax.inject.Provider<FeedToggleManager> feedToggleManager,
      javax.inject.Provider<SharedPreferences> preferences,
      javax.inject.Provider<CurrentUserManager> currentUserManager,
      javax.inject.Provider<GroupDao> groupDao,
      javax.inject.Provider<GroupRepository> groupRepository) {
    // The asserts guard against null providers only while assertions are enabled. Without them, a
    // null slips through until get() dereferences it.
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
  public FeedManager get() {
    return provideFeedManager();
  }

  public FeedManager provideFeedManager() {
    // Providers are queried left to right, from context to groupRepository. An exception from any
    // of them stops the call before the module method runs. If the module returns null,
    // checkNotNull throws NullPointerException carrying the message below.
    return dagger.internal.Preconditions.checkNotNull(
        module.provideFeedManager(
            context.get(),
            frontbackService.get(),
            feedPostStore.get(),
            analytics.get(),
            feedToggleManager.get(),
            preferences.get(),
            currentUserManager.get(),
            groupDao.get(),
            groupRepository.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same arguments, in the same order, as the constructor. The result is typed as the Factory
   * interface.
   */
  public static dagger.internal.Factory<FeedManager> create(
      AppModule module,
      javax.inject.Provider<Context> context,
      javax.inject.Provider<FrontbackService> frontbackService,
      javax.inject.Provider<FeedPostStore> feedPostStore,
      javax.inject.Provider<Analytics> analytics,
      javax.inject.Provider<FeedToggleManager> feedToggleManager,
      javax.inject.Provider<SharedPreferences> preferences,
      javax.inject.Provider<CurrentUserManager> currentUserManager,
      javax.inject.Provider<GroupDao> groupDao,
      javax.inject.Provider<GroupRepository> groupRepository) {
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

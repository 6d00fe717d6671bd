package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.PostJobStore;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.NetworkStateHelper;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.services.jobqueue.PostJobQueue;
import com.lormetia.frontback.services.postjob.PostJobUploader;
import com.lormetia.frontback.services.video.AmazonIdAssigner;
import com.lormetia.frontback.services.video.ExtraPostJobUploader;
import com.lormetia.frontback.services.video.GroupPostRetrier;
import com.lormetia.frontback.services.video.NonBlockingExtraUploader;
import com.lormetia.frontback.services.video.PostMediaSaver;
import com.lormetia.frontback.services.video.PostVideoProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the PostJobQueue by passing fourteen dependencies to ServiceModule.createPostJobQueue.
 * Nothing is cached here: each get() asks every provider again and calls the module again, so any
 * sharing of instances has to come from the providers or the module.
 */
public final class ProvideCoreServiceFactory implements Factory<PostJobQueue> {
  private final ServiceModule module;
  /**
   * Field names do not follow their types. For example, logger holds the NetworkStateHelper
   * provider and eventBus holds the PostJobUploader provider, so match by type when editing.
   */
  private final Provider<Context> context;
  private final Provider<PostJobStore> databaseHelper;
  private final Provider<FeedPostStore> databaseManager;
  private final Provider<CurrentUserManager> preferences;
  private final Provider<ShareSettings> imageCache;
  private final Provider<NetworkStateHelper> logger;
  private final Provider<NotificationHelper> apiRepository;
  private final Provider<PostMediaSaver> syncService;
  private final Provider<PostVideoProcessor> feedService;
  private final Provider<AmazonIdAssigner> notificationService;
  private final Provider<ExtraPostJobUploader> searchService;
  private final Provider<GroupPostRetrier> userService;
  private final Provider<NonBlockingExtraUploader> cacheService;
  private final Provider<PostJobUploader> eventBus;

  public ProvideCoreServiceFactory(
      ServiceModule module,
      Provider<Context> context,
      Provider<PostJobStore> databaseHelper,
      Provider<FeedPostStore> databaseManager,
      Provider<CurrentUserManager> preferences,
      Provider<ShareSettings> imageCache,
      Provider<NetworkStateHelper> logger,
      Provider<NotificationHelper> apiRepository,
      Provider<PostMediaSaver> syncService,
      Provider<PostVideoProcessor> feedService,
      Provider<AmazonIdAssigner> notificationService,
      Provider<ExtraPostJobUploader> searchService,
      Provider<GroupPostRetrier> userService,
      Provider<NonBlockingExtraUploader> cacheService,
      Provider<PostJobUploader> eventBus) {
    // These asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // fails with a NullPointerException at the first get().
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
    assert databaseHelper != null;
    this.databaseHelper = databaseHelper;
    assert databaseManager != null;
    this.databaseManager = databaseManager;
    assert preferences != null;
    this.preferences = preferences;
    assert imageCache != null;
    this.imageCache = imageCache;
    assert logger != null;
    this.logger = logger;
    assert apiRepository != null;
    this.apiRepository = apiRepository;
    assert syncService != null;
    this.syncService = syncService;
    assert feedService != null;
    this.feedService = feedService;
    assert notificationService != null;
    this.notificationService = notificationService;
    assert searchService != null;
    this.searchService = searchService;
    assert userService != null;
    this.userService = userService;
    assert cacheService != null;
    this.cacheService = cacheService;
    assert eventBus != null;
    this.eventBus = eventBus;
  }

  @Override
  public PostJobQueue get() {
    return provideCoreService();
  }

  public PostJobQueue provideCoreService() {
    // Java evaluates arguments left to right, so the providers are called in this order and an
    // exception from one means the later ones are never called. A null result from the module
    // throws NullPointerException with the message below. userService and feedService supply
    // GroupPostRetrier and PostVideoProcessor, the types the user and feed factories in this
    // package produce.
    return Preconditions.checkNotNull(
        module.createPostJobQueue(context.get(), databaseHelper.get(), databaseManager.get(), preferences.get(), imageCache.get(), logger.get(), apiRepository.get(), syncService.get(), feedService.get(), notificationService.get(), searchService.get(), userService.get(), cacheService.get(), eventBus.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PostJobQueue> create(
      ServiceModule module,
      Provider<Context> context,
      Provider<PostJobStore> databaseHelper,
      Provider<FeedPostStore> databaseManager,
      Provider<CurrentUserManager> preferences,
      Provider<ShareSettings> imageCache,
      Provider<NetworkStateHelper> logger,
      Provider<NotificationHelper> apiRepository,
      Provider<PostMediaSaver> syncService,
      Provider<PostVideoProcessor> feedService,
      Provider<AmazonIdAssigner> notificationService,
      Provider<ExtraPostJobUploader> searchService,
      Provider<GroupPostRetrier> userService,
      Provider<NonBlockingExtraUploader> cacheService,
      Provider<PostJobUploader> eventBus) {
    return new ProvideCoreServiceFactory(module, context, databaseHelper, databaseManager, preferences, imageCache, logger, apiRepository, syncService, feedService, notificationService, searchService, userService, cacheService, eventBus);
  }
}

package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.API.interactions.NotificationHelper;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.PostJobStore;
import com.lormetia.frontback.common.database.dao.PostStore;
import com.lormetia.frontback.services.postjob.PostJobUploader;
import com.lormetia.frontback.services.video.GroupPostRetrier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies GroupPostRetrier from ServiceModule.createGroupPostRetrier, and ProvideCoreServiceFactory
 * takes that type as a dependency. The module is called again on every get().
 */
public final class ProvideUserServiceFactory implements Factory<GroupPostRetrier> {
  private final ServiceModule module;
  private final Provider<Context> context;
  /**
   * Names differ from types: favoritesTable holds PostStore, tagsTable holds GroupDao and eventBus
   * holds PostJobUploader.
   */
  private final Provider<PostStore> favoritesTable;
  private final Provider<GroupDao> tagsTable;
  private final Provider<NotificationHelper> apiRepository;
  private final Provider<FeedPostStore> databaseManager;
  private final Provider<PostJobStore> databaseHelper;
  private final Provider<PostJobUploader> eventBus;

  public ProvideUserServiceFactory(
      ServiceModule module,
      Provider<Context> context,
      Provider<PostStore> favoritesTable,
      Provider<GroupDao> tagsTable,
      Provider<NotificationHelper> apiRepository,
      Provider<FeedPostStore> databaseManager,
      Provider<PostJobStore> databaseHelper,
      Provider<PostJobUploader> eventBus) {
    // Assertion checks are skipped unless assertions are enabled, so a null provider only shows up
    // as a NullPointerException on get().
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
    assert favoritesTable != null;
    this.favoritesTable = favoritesTable;
    assert tagsTable != null;
    this.tagsTable = tagsTable;
    assert apiRepository != null;
    this.apiRepository = apiRepository;
    assert databaseManager != null;
    this.databaseManager = databaseManager;
    assert databaseHelper != null;
    this.databaseHelper = databaseHelper;
    assert eventBus != null;
    this.eventBus = eventBus;
  }

  @Override
  public GroupPostRetrier get() {
    return provideUserService();
  }

  public GroupPostRetrier provideUserService() {
    // Providers are called left to right in the module's parameter order. A null from the module
    // becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.createGroupPostRetrier(context.get(), favoritesTable.get(), tagsTable.get(), apiRepository.get(), databaseManager.get(), databaseHelper.get(), eventBus.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GroupPostRetrier> create(
      ServiceModule module,
      Provider<Context> context,
      Provider<PostStore> favoritesTable,
      Provider<GroupDao> tagsTable,
      Provider<NotificationHelper> apiRepository,
      Provider<FeedPostStore> databaseManager,
      Provider<PostJobStore> databaseHelper,
      Provider<PostJobUploader> eventBus) {
    return new ProvideUserServiceFactory(module, context, favoritesTable, tagsTable, apiRepository, databaseManager, databaseHelper, eventBus);
  }
}

/*
 * Builds the group post retrier from seven inputs. These are the Context, the PostStore, GroupDao,
 * FeedPostStore and PostJobStore stores, the NotificationHelper, and the PostJobUploader.
 * provideUserService resolves them left to right, context first and postJobUploader last, and
 * passes them to ServiceModule.createGroupPostRetrier. Context, NotificationHelper, FeedPostStore,
 * PostJobStore and PostJobUploader are also parameters of ProvideCoreServiceFactory, which
 * consumes this factory's result type.
 */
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
  private final Provider<PostStore> postStore;
  private final Provider<GroupDao> groupDao;
  private final Provider<NotificationHelper> notificationHelper;
  private final Provider<FeedPostStore> feedPostStore;
  private final Provider<PostJobStore> postJobStore;
  private final Provider<PostJobUploader> postJobUploader;

  /**
   * The asserts run only when assertions are enabled; otherwise a null provider is stored and
   * fails later with NullPointerException inside provideUserService.
   */
  public ProvideUserServiceFactory(
      ServiceModule module,
      Provider<Context> context,
      Provider<PostStore> postStore,
      Provider<GroupDao> groupDao,
      Provider<NotificationHelper> notificationHelper,
      Provider<FeedPostStore> feedPostStore,
      Provider<PostJobStore> postJobStore,
      Provider<PostJobUploader> postJobUploader) {
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
    assert postStore != null;
    this.postStore = postStore;
    assert groupDao != null;
    this.groupDao = groupDao;
    assert notificationHelper != null;
    this.notificationHelper = notificationHelper;
    assert feedPostStore != null;
    this.feedPostStore = feedPostStore;
    assert postJobStore != null;
    this.postJobStore = postJobStore;
    assert postJobUploader != null;
    this.postJobUploader = postJobUploader;
  }

  @Override
  public GroupPostRetrier get() {
    return provideUserService();
  }

  public GroupPostRetrier provideUserService() {
    // Because arguments are evaluated in order, an exception from one provider leaves the later
    // ones uncalled and the module is never reached. A null result throws NullPointerException
    // with the message shown.
    return Preconditions.checkNotNull(
        module.createGroupPostRetrier(context.get(), postStore.get(), groupDao.get(), notificationHelper.get(), feedPostStore.get(), postJobStore.get(), postJobUploader.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns the same object as the constructor, typed as Factory<GroupPostRetrier>, with the
   * arguments forwarded in the same order.
   */
  public static Factory<GroupPostRetrier> create(
      ServiceModule module,
      Provider<Context> context,
      Provider<PostStore> postStore,
      Provider<GroupDao> groupDao,
      Provider<NotificationHelper> notificationHelper,
      Provider<FeedPostStore> feedPostStore,
      Provider<PostJobStore> postJobStore,
      Provider<PostJobUploader> postJobUploader) {
    return new ProvideUserServiceFactory(module, context, postStore, groupDao, notificationHelper, feedPostStore, postJobStore, postJobUploader);
  }
}

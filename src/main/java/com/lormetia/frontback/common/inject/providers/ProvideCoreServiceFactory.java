/*
 * Assembles the post job queue, the widest dependency set among these factories. The providers are
 * stored at construction and resolved only inside provideCoreService, so nothing is built until
 * get() is called. Two of the inputs, PostVideoProcessor and GroupPostRetrier, are the result
 * types of ProvideFeedServiceFactory and ProvideUserServiceFactory. Calling create and calling the
 * constructor are equivalent; create just returns the new instance typed as Factory.
 */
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
  /**
   * The same module object receives every createPostJobQueue call made by this factory.
   */
  private final ServiceModule module;
  /**
   * Each field holds a Provider rather than a ready instance, so the value is looked up at get()
   * time and may be a different object on each call, depending on the provider.
   */
  private final Provider<Context> context;
  private final Provider<PostJobStore> postJobStore;
  private final Provider<FeedPostStore> feedPostStore;
  private final Provider<CurrentUserManager> currentUserManager;
  private final Provider<ShareSettings> shareSettings;
  private final Provider<NetworkStateHelper> networkStateHelper;
  private final Provider<NotificationHelper> notificationHelper;
  /**
   * The last seven providers supply the media saving, video processing, id assignment, upload and
   * retry helpers, in the order createPostJobQueue takes them.
   */
  private final Provider<PostMediaSaver> postMediaSaver;
  private final Provider<PostVideoProcessor> postVideoProcessor;
  private final Provider<AmazonIdAssigner> amazonIdAssigner;
  private final Provider<ExtraPostJobUploader> extraPostJobUploader;
  private final Provider<GroupPostRetrier> groupPostRetrier;
  private final Provider<NonBlockingExtraUploader> nonBlockingExtraUploader;
  private final Provider<PostJobUploader> postJobUploader;

  /**
   * Null checks rely on assert, which runs only with assertions enabled. Otherwise a null provider
   * is kept and surfaces as a NullPointerException at its .get() in provideCoreService, after the
   * providers before it in the argument list have already run.
   */
  public ProvideCoreServiceFactory(
      ServiceModule module,
      Provider<Context> context,
      Provider<PostJobStore> postJobStore,
      Provider<FeedPostStore> feedPostStore,
      Provider<CurrentUserManager> currentUserManager,
      Provider<ShareSettings> shareSettings,
      Provider<NetworkStateHelper> networkStateHelper,
      Provider<NotificationHelper> notificationHelper,
      Provider<PostMediaSaver> postMediaSaver,
      Provider<PostVideoProcessor> postVideoProcessor,
      Provider<AmazonIdAssigner> amazonIdAssigner,
      Provider<ExtraPostJobUploader> extraPostJobUploader,
      Provider<GroupPostRetrier> groupPostRetrier,
      Provider<NonBlockingExtraUploader> nonBlockingExtraUploader,
      Provider<PostJobUploader> postJobUploader) {
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
    assert postJobStore != null;
    this.postJobStore = postJobStore;
    assert feedPostStore != null;
    this.feedPostStore = feedPostStore;
    assert currentUserManager != null;
    this.currentUserManager = currentUserManager;
    assert shareSettings != null;
    this.shareSettings = shareSettings;
    assert networkStateHelper != null;
    this.networkStateHelper = networkStateHelper;
    assert notificationHelper != null;
    this.notificationHelper = notificationHelper;
    assert postMediaSaver != null;
    this.postMediaSaver = postMediaSaver;
    assert postVideoProcessor != null;
    this.postVideoProcessor = postVideoProcessor;
    assert amazonIdAssigner != null;
    this.amazonIdAssigner = amazonIdAssigner;
    assert extraPostJobUploader != null;
    this.extraPostJobUploader = extraPostJobUploader;
    assert groupPostRetrier != null;
    this.groupPostRetrier = groupPostRetrier;
    assert nonBlockingExtraUploader != null;
    this.nonBlockingExtraUploader = nonBlockingExtraUploader;
    assert postJobUploader != null;
    this.postJobUploader = postJobUploader;
  }

  /**
   * Callers that hold this object as a Factory or Provider reach provideCoreService through here.
   * The public provideCoreService can also be called directly with the same result.
   */
  @Override
  public PostJobQueue get() {
    return provideCoreService();
  }

  public PostJobQueue provideCoreService() {
    // Java evaluates arguments left to right, so the providers are called in this order and an
    // exception from one means the later ones are never called. A null result from the module
    // throws NullPointerException with the message below. groupPostRetrier and postVideoProcessor
    // come from the user and feed factories in this package.
    return Preconditions.checkNotNull(
        module.createPostJobQueue(context.get(), postJobStore.get(), feedPostStore.get(), currentUserManager.get(), shareSettings.get(), networkStateHelper.get(), notificationHelper.get(), postMediaSaver.get(), postVideoProcessor.get(), amazonIdAssigner.get(), extraPostJobUploader.get(), groupPostRetrier.get(), nonBlockingExtraUploader.get(), postJobUploader.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns the same object the constructor would, typed as Factory<PostJobQueue>, with the
   * arguments forwarded in identical order. The fifteen parameter types are all distinct, so a
   * misplaced argument fails to compile.
   */
  public static Factory<PostJobQueue> create(
      ServiceModule module,
      Provider<Context> context,
      Provider<PostJobStore> postJobStore,
      Provider<FeedPostStore> feedPostStore,
      Provider<CurrentUserManager> currentUserManager,
      Provider<ShareSettings> shareSettings,
      Provider<NetworkStateHelper> networkStateHelper,
      Provider<NotificationHelper> notificationHelper,
      Provider<PostMediaSaver> postMediaSaver,
      Provider<PostVideoProcessor> postVideoProcessor,
      Provider<AmazonIdAssigner> amazonIdAssigner,
      Provider<ExtraPostJobUploader> extraPostJobUploader,
      Provider<GroupPostRetrier> groupPostRetrier,
      Provider<NonBlockingExtraUploader> nonBlockingExtraUploader,
      Provider<PostJobUploader> postJobUploader) {
    return new ProvideCoreServiceFactory(module, context, postJobStore, feedPostStore, currentUserManager, shareSettings, networkStateHelper, notificationHelper, postMediaSaver, postVideoProcessor, amazonIdAssigner, extraPostJobUploader, groupPostRetrier, nonBlockingExtraUploader, postJobUploader);
  }
}

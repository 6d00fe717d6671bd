/*
 * Produces the video processor from four inputs: the Context, a PostJobStore held in the field
 * named databaseHelper, a MediaService held in storage, and a Gson instance. The providers are
 * stored unresolved and read only in provideFeedService, so nothing is created until get() is
 * called.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.common.database.dao.PostJobStore;
import com.lormetia.frontback.services.postjob.MediaService;
import com.lormetia.frontback.services.video.PostVideoProcessor;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PostVideoProcessor, one of the inputs of ProvideCoreServiceFactory, by calling
 * ServiceModule.createVideoProcessor on every get().
 */
public final class ProvideFeedServiceFactory implements Factory<PostVideoProcessor> {
  private final ServiceModule module;
  private final Provider<Context> context;
  private final Provider<PostJobStore> databaseHelper;
  private final Provider<MediaService> storage;
  private final Provider<Gson> gson;

  /**
   * The asserts run only when assertions are enabled; without them a null provider is stored and
   * fails at its .get() call.
   */
  public ProvideFeedServiceFactory(
      ServiceModule module,
      Provider<Context> context,
      Provider<PostJobStore> databaseHelper,
      Provider<MediaService> storage,
      Provider<Gson> gson) {
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
    assert databaseHelper != null;
    this.databaseHelper = databaseHelper;
    assert storage != null;
    this.storage = storage;
    assert gson != null;
    this.gson = gson;
  }

  @Override
  public PostVideoProcessor get() {
    return provideFeedService();
  }

  public PostVideoProcessor provideFeedService() {
    // Context, PostJobStore, MediaService and Gson are fetched in that order before the call. A
    // null return throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.createVideoProcessor(context.get(), databaseHelper.get(), storage.get(), gson.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static wrapper that returns the new factory typed as Factory<PostVideoProcessor>, with
   * arguments in the constructor's order.
   */
  public static Factory<PostVideoProcessor> create(
      ServiceModule module,
      Provider<Context> context,
      Provider<PostJobStore> databaseHelper,
      Provider<MediaService> storage,
      Provider<Gson> gson) {
    return new ProvideFeedServiceFactory(module, context, databaseHelper, storage, gson);
  }
}

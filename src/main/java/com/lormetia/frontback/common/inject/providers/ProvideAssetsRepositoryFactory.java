/*
 * Supplies a ReactionRepository by resolving six dependencies from their providers and passing
 * them to ReactionsApiModule.buildAssetsRepository. That method builds a new repository on every
 * call, using a string resource read from the Context. The constructor only stores the providers.
 * All work happens in get(), which delegates to provideAssetsRepository, so each call fetches
 * every dependency again and returns a distinct repository. create is a static wrapper around the
 * constructor.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.API.interactions.ReactionRepository;
import com.lormetia.frontback.API.services.FrontbackReactionsService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.services.postjob.S3Uploader;

import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideAssetsRepositoryFactory implements Factory<ReactionRepository> {
  private final ReactionsApiModule module;
  private final Provider<Context> context;
  private final Provider<FrontbackReactionsService> reactionsService;
  private final Provider<StorIOSQLite> cache;
  private final Provider<S3Uploader> assetsConfig;
  private final Provider<Analytics> assetsStore;
  private final Provider<CurrentUserManager> preferences;

  /**
   * Each assert runs only when Java assertions are enabled. Without them, a null provider is
   * stored silently and the failure appears later as a NullPointerException inside
   * provideAssetsRepository.
   */
  public ProvideAssetsRepositoryFactory(
      ReactionsApiModule module,
      Provider<Context> context,
      Provider<FrontbackReactionsService> reactionsService,
      Provider<StorIOSQLite> cache,
      Provider<S3Uploader> assetsConfig,
      Provider<Analytics> assetsStore,
      Provider<CurrentUserManager> preferences) {
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
    assert reactionsService != null;
    this.reactionsService = reactionsService;
    assert cache != null;
    this.cache = cache;
    assert assetsConfig != null;
    this.assetsConfig = assetsConfig;
    assert assetsStore != null;
    this.assetsStore = assetsStore;
    assert preferences != null;
    this.preferences = preferences;
  }

  @Override
  public ReactionRepository get() {
    return provideAssetsRepository();
  }

  public ReactionRepository provideAssetsRepository() {
    // Arguments are evaluated left to right, so context is fetched first and preferences last. The
    // fields assetsConfig, assetsStore and preferences hold the S3Uploader, Analytics and
    // CurrentUserManager providers, matching the module's parameter order. A null result throws
    // NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.buildAssetsRepository(context.get(), reactionsService.get(), cache.get(), assetsConfig.get(), assetsStore.get(), preferences.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReactionRepository> create(
      ReactionsApiModule module,
      Provider<Context> context,
      Provider<FrontbackReactionsService> reactionsService,
      Provider<StorIOSQLite> cache,
      Provider<S3Uploader> assetsConfig,
      Provider<Analytics> assetsStore,
      Provider<CurrentUserManager> preferences) {
    return new ProvideAssetsRepositoryFactory(module, context, reactionsService, cache, assetsConfig, assetsStore, preferences);
  }
}

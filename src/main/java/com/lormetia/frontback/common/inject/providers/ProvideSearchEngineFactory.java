/*
 * Supplies SearchRepository. Context, FrontbackService, FeedPostStore and Analytics are resolved
 * in that order and handed to SearchModule.buildSearchEngine, which returns a new SearchRepository
 * each time. The fields databaseManager and assetsStore hold the FeedPostStore and Analytics
 * providers. The result type is the repository input that ProvideSearchSuggestionsFactory needs
 * for the presenter.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.search.network.SearchRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideSearchEngineFactory implements Factory<SearchRepository> {
  private final SearchModule module;
  private final Provider<Context> context;
  private final Provider<FrontbackService> service;
  private final Provider<FeedPostStore> databaseManager;
  private final Provider<Analytics> assetsStore;

  /**
   * The asserts run only with assertions enabled; otherwise a null provider is kept and fails with
   * NullPointerException at its .get() call.
   */
  public ProvideSearchEngineFactory(
      SearchModule module,
      Provider<Context> context,
      Provider<FrontbackService> service,
      Provider<FeedPostStore> databaseManager,
      Provider<Analytics> assetsStore) {
    assert module != null;
    this.module = module;
    assert context != null;
    this.context = context;
    assert service != null;
    this.service = service;
    assert databaseManager != null;
    this.databaseManager = databaseManager;
    assert assetsStore != null;
    this.assetsStore = assetsStore;
  }

  @Override
  public SearchRepository get() {
    return provideSearchEngine();
  }

  public SearchRepository provideSearchEngine() {
    // The check cannot fire with the shown module body, which always returns a freshly constructed
    // repository.
    return Preconditions.checkNotNull(
        module.buildSearchEngine(context.get(), service.get(), databaseManager.get(), assetsStore.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchRepository> create(
      SearchModule module,
      Provider<Context> context,
      Provider<FrontbackService> service,
      Provider<FeedPostStore> databaseManager,
      Provider<Analytics> assetsStore) {
    return new ProvideSearchEngineFactory(module, context, service, databaseManager, assetsStore);
  }
}

package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import android.provider.SearchRecentSuggestions;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the recent-search suggestions built by UtilsModule.
 */
public final class SearchSuggestionsFactory implements Factory<SearchRecentSuggestions> {
  private final UtilsModule module;
  private final Provider<Context> contextProvider;

  public SearchSuggestionsFactory(UtilsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchRecentSuggestions get() {
    return Preconditions.checkNotNull(module.provideSearchSuggestions(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchRecentSuggestions> create(UtilsModule module, Provider<Context> contextProvider) {
    return new SearchSuggestionsFactory(module, contextProvider);
  }
}

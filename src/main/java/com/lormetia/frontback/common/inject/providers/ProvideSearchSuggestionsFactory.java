/*
 * Builds a SearchPresenter from a SearchRepository and Android's SearchRecentSuggestions through
 * SearchModule.buildSearchSuggestions, which creates a new presenter on every get(). Each
 * presenter receives whatever repository instance the searchEngine provider returns at that
 * moment.
 */
package com.lormetia.frontback.common.inject.providers;

import android.provider.SearchRecentSuggestions;

import com.lormetia.frontback.search.network.SearchRepository;
import com.lormetia.frontback.search.presenter.SearchPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideSearchSuggestionsFactory implements Factory<SearchPresenter> {
  private final SearchModule module;
  private final Provider<SearchRepository> searchEngine;
  private final Provider<SearchRecentSuggestions> suggestions;

  /**
   * The asserts check for null only when assertions are enabled.
   */
  public ProvideSearchSuggestionsFactory(
      SearchModule module,
      Provider<SearchRepository> searchEngine,
      Provider<SearchRecentSuggestions> suggestions) {
    assert module != null;
    this.module = module;
    assert searchEngine != null;
    this.searchEngine = searchEngine;
    assert suggestions != null;
    this.suggestions = suggestions;
  }

  @Override
  public SearchPresenter get() {
    return provideSearchSuggestions();
  }

  public SearchPresenter provideSearchSuggestions() {
    // searchEngine is resolved before suggestions. A null return throws NullPointerException with
    // this message, though the shown module body always constructs a new presenter.
    return Preconditions.checkNotNull(
        module.buildSearchSuggestions(searchEngine.get(), suggestions.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchPresenter> create(
      SearchModule module,
      Provider<SearchRepository> searchEngine,
      Provider<SearchRecentSuggestions> suggestions) {
    return new ProvideSearchSuggestionsFactory(module, searchEngine, suggestions);
  }
}

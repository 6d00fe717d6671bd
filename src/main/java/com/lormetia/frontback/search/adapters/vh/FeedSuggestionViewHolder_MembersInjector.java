package com.lormetia.frontback.search.adapters.vh;

import com.lormetia.frontback.API.interactions.FeedManager;

import dagger.MembersInjector;

public final class FeedSuggestionViewHolder_MembersInjector implements
    MembersInjector<FeedSuggestionViewHolder> {
  private final javax.inject.Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> sessionProvider;

  private final javax.inject.Provider<FeedManager> suggestionServiceProvider;

  public FeedSuggestionViewHolder_MembersInjector(
      javax.inject.Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> sessionProvider,
      javax.inject.Provider<FeedManager> suggestionServiceProvider) {  
    // Both providers must be non-null, but these asserts only run when assertions are enabled.
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;  
    assert suggestionServiceProvider != null;
    this.suggestionServiceProvider = suggestionServiceProvider;
  }

  @Override
  public void injectMembers(FeedSuggestionViewHolder instance) {  
    // Rejects null before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes a new get() from its provider; sessionProvider fills imageLoader and
    // suggestionServiceProvider fills apiClient.
    instance.jsonConverter = sessionProvider.get();
    instance.feedManager = suggestionServiceProvider.get();
  }

  public static MembersInjector<FeedSuggestionViewHolder> create(
      javax.inject.Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> sessionProvider,
      javax.inject.Provider<FeedManager> suggestionServiceProvider) {  
    return new FeedSuggestionViewHolder_MembersInjector(sessionProvider, suggestionServiceProvider);
  }
}

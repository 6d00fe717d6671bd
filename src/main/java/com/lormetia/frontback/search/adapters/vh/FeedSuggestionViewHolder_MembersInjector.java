/*
 * Fills the two injected fields of a FeedSuggestionViewHolder from Dagger providers: create or the
 * constructor stores the providers, and each injectMembers call reads them.
 */
package com.lormetia.frontback.search.adapters.vh;

import com.lormetia.frontback.API.interactions.FeedManager;

import dagger.MembersInjector;

public final class FeedSuggestionViewHolder_MembersInjector implements
    MembersInjector<FeedSuggestionViewHolder> {
  private final javax.inject.Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider;

  private final javax.inject.Provider<FeedManager> feedManagerProvider;

  public FeedSuggestionViewHolder_MembersInjector(
      javax.inject.Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider,
      javax.inject.Provider<FeedManager> feedManagerProvider) {  
    // Java asserts run only when enabled, so without them a null provider is stored here and fails
    // only when injectMembers calls get() on it.
    assert storIOSQLiteProvider != null;
    this.storIOSQLiteProvider = storIOSQLiteProvider;  
    assert feedManagerProvider != null;
    this.feedManagerProvider = feedManagerProvider;
  }

  @Override
  public void injectMembers(FeedSuggestionViewHolder instance) {  
    // A null target is rejected before any provider is asked for a value, so no provider work is
    // wasted on it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes a new get() from its provider; storIOSQLiteProvider fills storIOSQLite and
    // feedManagerProvider fills feedManager.
    instance.storIOSQLite = storIOSQLiteProvider.get();
    instance.feedManager = feedManagerProvider.get();
  }

  public static MembersInjector<FeedSuggestionViewHolder> create(
      javax.inject.Provider<com.pushtorefresh.storio.sqlite.StorIOSQLite> storIOSQLiteProvider,
      javax.inject.Provider<FeedManager> feedManagerProvider) {  
    return new FeedSuggestionViewHolder_MembersInjector(storIOSQLiteProvider, feedManagerProvider);
  }
}

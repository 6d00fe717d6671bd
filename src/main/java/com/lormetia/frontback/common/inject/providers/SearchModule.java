/*
 * Constructs the search layer. buildSearchEngine makes a new SearchRepository from the Context,
 * FrontbackService, FeedPostStore and Analytics. buildSearchSuggestions wraps a repository and
 * Android's SearchRecentSuggestions in a new SearchPresenter. Neither method keeps state, so each
 * call yields a distinct object.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import android.provider.SearchRecentSuggestions;

import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.search.network.SearchRepository;
import com.lormetia.frontback.search.presenter.SearchPresenter;

public class SearchModule {

  public SearchRepository buildSearchEngine(Context context, FrontbackService service, FeedPostStore databaseManager, Analytics assetsStore) {
    return new SearchRepository(context, service, databaseManager, assetsStore);
  }

  public SearchPresenter buildSearchSuggestions(SearchRepository searchEngine, SearchRecentSuggestions suggestions) {
    return new SearchPresenter(searchEngine, suggestions);
  }
}

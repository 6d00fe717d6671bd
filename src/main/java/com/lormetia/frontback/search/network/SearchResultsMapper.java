/*
 * RxJava mapping step for the combined search. One SearchResponse is split into tag, post, user
 * and group lists through SearchRepository's builders, each paired with the same response
 * metadata, and passed to SearchResults in that constructor order. Posts are built with a null
 * cursor, so every combined search counts as a first page and clears the stored posts for its
 * query before saving new ones.
 */
package com.lormetia.frontback.search.network;

import android.support.v4.util.Pair;

import com.lormetia.frontback.API.SearchResponse;
import com.lormetia.frontback.search.SearchResults;

import rx.functions.Func1;

final class SearchResultsMapper implements Func1<SearchResponse, SearchResults> {
    private final SearchRepository repository;
    private final String query;
    private SearchResultsMapper(SearchRepository repository, String query) {
        this.repository = repository;
        this.query = query;
    }

    public static Func1<SearchResponse, SearchResults> create(SearchRepository repository, String query) {
        return new SearchResultsMapper(repository, query);
    }

    @Override
    public SearchResults call(SearchResponse searchResponse) {
        return new SearchResults(
                new Pair<>(repository.tagResults(searchResponse), searchResponse.getMeta()),
                new Pair<>(repository.postResults(searchResponse, query, null), searchResponse.getMeta()),
                new Pair<>(repository.userResults(searchResponse), searchResponse.getMeta()),
                new Pair<>(repository.mapGroups(searchResponse), searchResponse.getMeta()));
    }
}

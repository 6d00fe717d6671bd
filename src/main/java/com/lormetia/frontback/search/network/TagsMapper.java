/*
 * RxJava mapping step for hashtag-only searches. Each SearchResponse becomes a pair: the tag rows
 * built by SearchRepository.tagResults, whose last row carries the next-page cursor, and the
 * response's count metadata. It holds only the repository, so one instance can map any number of
 * responses.
 */
package com.lormetia.frontback.search.network;

import android.support.v4.util.Pair;

import com.lormetia.frontback.API.SearchResponse;
import com.lormetia.frontback.API.TypeCountMeta;
import com.lormetia.frontback.common.database.entities.SearchResult;

import java.util.List;

import rx.functions.Func1;

final class TagsMapper implements Func1<SearchResponse, Pair<List<SearchResult>, TypeCountMeta>> {
    private final SearchRepository repository;
    private TagsMapper(SearchRepository repository) {
        this.repository = repository;
    }

    public static Func1<SearchResponse, Pair<List<SearchResult>, TypeCountMeta>> create(SearchRepository repository) {
        return new TagsMapper(repository);
    }

    @Override
    public Pair<List<SearchResult>, TypeCountMeta> call(SearchResponse searchResponse) {
        return new Pair<>(
                repository.tagResults(searchResponse),
                searchResponse.getMeta());
    }
}

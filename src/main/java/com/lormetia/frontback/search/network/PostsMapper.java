/*
 * RxJava mapping step for post-only searches. It keeps the query and page cursor it was created
 * with, and hands both to SearchRepository.postResults. When beforeId is null (the first page),
 * postResults deletes the stored search posts for this query before saving the new page. It
 * returns the post rows paired with the response metadata.
 */
package com.lormetia.frontback.search.network;

import android.support.v4.util.Pair;

import com.lormetia.frontback.API.SearchResponse;
import com.lormetia.frontback.API.TypeCountMeta;
import com.lormetia.frontback.common.database.entities.SearchResult;

import java.util.List;

import rx.functions.Func1;

final class PostsMapper implements Func1<SearchResponse, Pair<List<SearchResult>, TypeCountMeta>> {
    private final SearchRepository repository;
    private final String query;
    private final Long beforeId;

    private PostsMapper(SearchRepository repository, String query, Long beforeId) {
        this.repository = repository;
        this.query = query;
        this.beforeId = beforeId;
    }

    public static Func1<SearchResponse, Pair<List<SearchResult>, TypeCountMeta>> create(SearchRepository repository, String query, Long beforeId) {
        return new PostsMapper(repository, query, beforeId);
    }

    @Override
    public Pair<List<SearchResult>, TypeCountMeta> call(SearchResponse searchResponse) {
        return new Pair<>(
                repository.postResults(searchResponse, query, beforeId),
                searchResponse.getMeta());
    }
}

/*
 * RxJava mapping step that turns a SearchResponse into plain user rows through
 * SearchRepository.mapUsers, with no count metadata and no page cursor.
 * SearchRepository.involvedUsers uses it.
 */
package com.lormetia.frontback.search.network;

import com.lormetia.frontback.API.SearchResponse;
import com.lormetia.frontback.common.database.entities.SearchResult;

import java.util.List;

import rx.functions.Func1;

final class UserListMapper implements Func1<SearchResponse, List<SearchResult>> {
    private final SearchRepository repository;
    private UserListMapper(SearchRepository repository) {
        this.repository = repository;
    }

    public static Func1<SearchResponse, List<SearchResult>> create(SearchRepository repository) {
        return new UserListMapper(repository);
    }

    @Override
    public List<SearchResult> call(SearchResponse searchResponse) {
        return repository.mapUsers(searchResponse);
    }
}

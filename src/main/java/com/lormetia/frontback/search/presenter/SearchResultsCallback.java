/*
 * Rx action that holds a presenter and a SearchResult and, for each emitted list, passes all three
 * to the static SearchPresenter.onResultsLoaded. Any emitted value that is not a List throws
 * ClassCastException.
 */
package com.lormetia.frontback.search.presenter;

import com.lormetia.frontback.common.database.entities.SearchResult;

import java.util.List;

import rx.functions.Action1;

final class SearchResultsCallback implements Action1 {
    private final SearchPresenter presenter;
    private final SearchResult result;

    private SearchResultsCallback(SearchPresenter presenter, SearchResult result) {
        this.presenter = presenter;
        this.result = result;
    }

    public static Action1 create(SearchPresenter presenter, SearchResult result) {
        return new SearchResultsCallback(presenter, result);
    }

    @Override public void call(Object results) {
        SearchPresenter.onResultsLoaded(presenter, result, (List) results);
    }
}

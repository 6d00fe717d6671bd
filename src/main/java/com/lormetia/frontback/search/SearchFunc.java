/*
 * Per-activity RxJava mapping step: each query string becomes a SearchResults value via the static
 * SearchActivity.search, called with the activity captured by create.
 */
package com.lormetia.frontback.search;

import rx.functions.Func1;

final class SearchFunc implements Func1<String, SearchResults> {
    private final SearchActivity activity;
    private SearchFunc(SearchActivity activity) {
        this.activity = activity;
    }

    public static Func1<String, SearchResults> create(SearchActivity activity) {
        return new SearchFunc(activity);
    }

    @Override
    public SearchResults call(String s) {
        return SearchActivity.search(activity, s);
    }
}

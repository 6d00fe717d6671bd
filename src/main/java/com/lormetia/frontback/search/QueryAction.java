/*
 * Per-activity RxJava callback: each emitted query string goes to the static
 * SearchActivity.openQuery, along with the activity captured at creation.
 */
package com.lormetia.frontback.search;

import rx.functions.Action1;

final class QueryAction implements Action1<String> {
    private final SearchActivity activity;
    private QueryAction(SearchActivity activity) {
        this.activity = activity;
    }

    public static Action1<String> create(SearchActivity activity) {
        return new QueryAction(activity);
    }

    @Override
    public void call(String query) {
        SearchActivity.openQuery(activity, query);
    }
}

/*
 * Per-activity RxJava callback: each emitted list of SearchResult rows goes to the static
 * SearchActivity.updateTabCounts, together with the activity that create captured. Because it
 * holds an activity reference, each activity needs its own instance.
 */
package com.lormetia.frontback.search;

import com.lormetia.frontback.common.database.entities.SearchResult;

import java.util.List;

import rx.functions.Action1;

final class ResultsAction implements Action1<List<SearchResult>> {
    private final SearchActivity activity;
    private ResultsAction(SearchActivity activity) {
        this.activity = activity;
    }

    public static Action1<List<SearchResult>> create(SearchActivity activity) {
        return new ResultsAction(activity);
    }

    @Override
    public void call(List<SearchResult> searchResults) {
        SearchActivity.updateTabCounts(activity, searchResults);
    }
}

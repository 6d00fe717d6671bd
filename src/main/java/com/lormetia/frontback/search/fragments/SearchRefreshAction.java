/*
 * Rx onNext action that ignores the emitted value and calls the fragment's refreshResults, so
 * every accepted emission redraws the results.
 */
package com.lormetia.frontback.search.fragments;

import rx.functions.Action1;

final class SearchRefreshAction implements Action1 {
    private final SearchFragment fragment;

    private SearchRefreshAction(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(SearchFragment fragment) {
        return new SearchRefreshAction(fragment);
    }

    @Override public void call(Object ignored) {
        fragment.refreshResults();
    }
}

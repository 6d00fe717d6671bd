/*
 * Rx filter predicate that unboxes each emitted Integer and returns the fragment's matchesFilter
 * verdict; a non-Integer value throws ClassCastException.
 */
package com.lormetia.frontback.search.fragments;

import rx.functions.Func1;

final class SearchModeFilter implements Func1 {
    private final SearchFragment fragment;

    private SearchModeFilter(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1 create(SearchFragment fragment) {
        return new SearchModeFilter(fragment);
    }

    @Override public Object call(Object filter) {
        return fragment.matchesFilter(((Integer) filter).intValue());
    }
}

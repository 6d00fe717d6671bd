/*
 * Focus listener that calls SearchActivity.showResults when the search field gains focus; losing
 * focus does nothing, and showResults detaches it.
 */
package com.lormetia.frontback.search;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {

    private final SearchActivity activity;

    private SearchFocusListener(final SearchActivity activity) {
        this.activity = activity;
    }

    public static View.OnFocusChangeListener forActivity(final SearchActivity activity) {
        return new SearchFocusListener(activity);
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            activity.showResults();
        }
    }
}

/*
 * Declares inject overloads for the search activity, its search fragment and the shared
 * SearchAdapter from the common adapters package.
 */
package com.lormetia.frontback.common.inject.component;

import com.lormetia.frontback.common.adapters.SearchAdapter;
import com.lormetia.frontback.search.SearchActivity;
import com.lormetia.frontback.search.fragments.SearchFragment;

public interface SearchInjector {
    void inject(SearchActivity searchActivity);
    void inject(SearchFragment searchFragment);
    void inject(SearchAdapter searchAdapter);
}

/*
 * Fills the presenter field of a SearchFragment from a Provider. injectMembers casts its argument
 * to SearchFragment and hands it to injectFields, which rejects null with NullPointerException.
 */
package com.lormetia.frontback.search.fragments;

import com.lormetia.frontback.search.presenter.SearchPresenter;

public final class SearchFragmentMembersInjector implements dagger.MembersInjector {
    private final javax.inject.Provider<SearchPresenter> presenterProvider;

    @Override public void injectMembers(Object instance) {
        injectFields((SearchFragment) instance);
    }

    public SearchFragmentMembersInjector(javax.inject.Provider<SearchPresenter> presenterProvider) {
        // The check runs only when assertions are enabled; without it a null provider fails later,
        // when get is called.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static dagger.MembersInjector<SearchFragment> create(javax.inject.Provider<SearchPresenter> presenterProvider) {
        return new SearchFragmentMembersInjector(presenterProvider);
    }

    public void injectFields(SearchFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls get on each injection, so whether fragments share a presenter depends on the
        // provider.
        instance.presenter = presenterProvider.get();
    }

}

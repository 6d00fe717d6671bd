/*
 * Dagger members injector for SearchAdapter that sets the adapter's package-visible searchService
 * field from a provider on each injectMembers call. The untyped overload casts and delegates to
 * the typed one, which throws NullPointerException for a null instance.
 */
package com.lormetia.frontback.common.adapters;

import com.lormetia.frontback.search.network.SearchRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchAdapterMembersInjector implements MembersInjector {
    private final Provider<SearchRepository> searchServiceProvider;

    @Override
    public void injectMembers(Object instance) {
        injectMembers((SearchAdapter) instance);
    }

    public SearchAdapterMembersInjector(Provider<SearchRepository> searchServiceProvider) {
        // The assert only runs when assertions are enabled, so a null provider can otherwise get
        // through until injection.
        assert searchServiceProvider != null;
        this.searchServiceProvider = searchServiceProvider;
    }

    public static MembersInjector<SearchAdapter> create(Provider<SearchRepository> searchServiceProvider) {
        return new SearchAdapterMembersInjector(searchServiceProvider);
    }

    public void injectMembers(SearchAdapter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.searchService = searchServiceProvider.get();
        }
    }
}

/*
 * Adapter item consumer that asks the fragment's presenter to load more results for the fragment's
 * search mode, passing along the item it receives.
 */
package com.lormetia.frontback.search.fragments;

import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.database.entities.SearchResult;

import rx.schedulers.Schedulers;

final class SearchResultClickListener implements PaginatedAdapter.ItemConsumer {
    private final SearchFragment fragment;

    private SearchResultClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public static PaginatedAdapter.ItemConsumer create(SearchFragment fragment) {
        return new SearchResultClickListener(fragment);
    }

    @Override public void accept(Object item) {
        // Subscribes on the io scheduler and is cut at DESTROY_VIEW. EmptyListAction discards
        // whatever is emitted, so this call matters only for its effect inside the presenter.
        fragment.presenter
                .loadMore(fragment.searchMode, (SearchResult) item)
                .subscribeOn(Schedulers.io())
                .compose(fragment.bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY_VIEW))
                .subscribe(EmptyListAction.get());
    }
}

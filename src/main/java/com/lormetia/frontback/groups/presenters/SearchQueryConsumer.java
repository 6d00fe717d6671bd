/*
 * Rx action that casts each emitted search key to String and feeds it into the
 * InviteUsersAdapter's search, so the adapter receives every query as it arrives.
 */
package com.lormetia.frontback.groups.presenters;

import com.lormetia.frontback.groups.adapters.InviteUsersAdapter;

import rx.functions.Action1;

final class SearchQueryConsumer implements Action1 {

    private final InviteUsersAdapter adapter;

    private SearchQueryConsumer(InviteUsersAdapter adapter) {
        this.adapter = adapter;
    }

    public static Action1 create(InviteUsersAdapter adapter) {
        return new SearchQueryConsumer(adapter);
    }

    @Override public void call(Object key) {
        adapter.search((String) key);
    }
}

/*
 * Shared stateless mapping function that runs each query String through
 * GroupInviteMembersPresenter.processQuery and emits the result.
 */
package com.lormetia.frontback.groups.presenters;

import rx.functions.Func1;

final class SearchQueryFunc implements Func1 {

    private static final SearchQueryFunc instance = new SearchQueryFunc();

    private SearchQueryFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override public Object call(Object query) {
        return GroupInviteMembersPresenter.processQuery((String) query);
    }
}

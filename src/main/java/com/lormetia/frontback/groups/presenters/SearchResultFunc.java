/*
 * Maps each query String to the result of GroupInviteMembersPresenter.searchUsers for the captured
 * presenter, so a stream of queries becomes a stream of search results.
 */
package com.lormetia.frontback.groups.presenters;

import rx.functions.Func1;

final class SearchResultFunc implements Func1 {

    private final GroupInviteMembersPresenter presenter;

    private SearchResultFunc(GroupInviteMembersPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(GroupInviteMembersPresenter presenter) {
        return new SearchResultFunc(presenter);
    }

    @Override public Object call(Object query) {
        return GroupInviteMembersPresenter.searchUsers(presenter, (String) query);
    }
}

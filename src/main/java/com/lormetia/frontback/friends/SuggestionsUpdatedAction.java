/*
 * Action1 adapter that casts each emitted value to UsersResponse and forwards it to
 * onSuggestionsUpdated on the activity captured at creation; other types fail with
 * ClassCastException.
 */
package com.lormetia.frontback.friends;

import com.lormetia.frontback.API.UsersResponse;

import rx.functions.Action1;

final class SuggestionsUpdatedAction implements Action1 {


    private final AddFriendsActivity activity;

    private SuggestionsUpdatedAction(AddFriendsActivity activity) {

        this.activity = activity;
    }

    public static Action1 create(AddFriendsActivity activity) {
        return new SuggestionsUpdatedAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.onSuggestionsUpdated((UsersResponse) arg);
    }
}

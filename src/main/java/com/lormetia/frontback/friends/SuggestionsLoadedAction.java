/*
 * Action1 adapter that casts each emitted value to UsersResponse and forwards it to
 * onSuggestionsLoaded on the activity captured at creation; other types fail with
 * ClassCastException.
 */
package com.lormetia.frontback.friends;

import com.lormetia.frontback.API.UsersResponse;

import rx.functions.Action1;

final class SuggestionsLoadedAction implements Action1 {


    private final AddFriendsActivity activity;

    private SuggestionsLoadedAction(AddFriendsActivity activity) {

        this.activity = activity;
    }

    public static Action1 create(AddFriendsActivity activity) {
        return new SuggestionsLoadedAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.onSuggestionsLoaded((UsersResponse) arg);
    }
}

/*
 * Adapts an RxJava Action1 callback to the activity: each emitted value is cast to UsersResponse
 * and handed to onUsersLoaded on the activity captured at creation.
 */
package com.lormetia.frontback.friends;

import com.lormetia.frontback.API.UsersResponse;

import rx.functions.Action1;

final class AddFriendsActivityLoadAction implements Action1 {


    private final AddFriendsActivity activity;

    private AddFriendsActivityLoadAction(AddFriendsActivity activity) {

        this.activity = activity;
    }

    public static Action1 create(AddFriendsActivity activity) {
        return new AddFriendsActivityLoadAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.onUsersLoaded((UsersResponse) arg);
    }
}

/*
 * Action1 adapter that casts each value to Void and passes it to onVoidResult on the captured
 * activity; the only value a Void can hold is null.
 */
package com.lormetia.frontback.friends;

import rx.functions.Action1;

final class VoidResultAction implements Action1 {


    private final AddFriendsActivity activity;

    private VoidResultAction(AddFriendsActivity activity) {

        this.activity = activity;
    }

    public static Action1 create(AddFriendsActivity activity) {
        return new VoidResultAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.onVoidResult((Void) arg);
    }
}

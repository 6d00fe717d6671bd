/*
 * Action1 adapter that casts each emitted value to Boolean and passes it to setRefreshing on the
 * activity captured at creation; other value types fail with ClassCastException.
 */
package com.lormetia.frontback.friends;

import rx.functions.Action1;

final class RefreshingToggleAction implements Action1 {


    private final AddFriendsActivity activity;

    private RefreshingToggleAction(AddFriendsActivity activity) {

        this.activity = activity;
    }

    public static Action1 create(AddFriendsActivity activity) {
        return new RefreshingToggleAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.setRefreshing((Boolean) arg);
    }
}

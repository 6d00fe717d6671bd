/*
 * Rx action that ProfileView.setUser subscribes to the session's user stream. It casts each
 * emission to CurrentUser and passes it to the view's populateUser. The emitted items must
 * therefore be CurrentUser objects.
 */
package com.lormetia.frontback.profile.views;

import com.lormetia.frontback.API.CurrentUser;

import rx.functions.Action1;

final class UserBindAction implements Action1 {
    private final ProfileView view;

    private UserBindAction(ProfileView view) {
        this.view = view;
    }

    static Action1 create(ProfileView view) {
        return new UserBindAction(view);
    }

    @Override public void call(Object user) {
        view.populateUser(((CurrentUser) user));
    }
}

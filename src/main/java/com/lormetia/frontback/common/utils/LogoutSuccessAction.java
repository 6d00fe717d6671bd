/*
 * Success handler for the logout request. It logs completion and, if the manager's cached user is
 * still a guest, drops that cache and clears every entry in its preferences with a synchronous
 * commit. The next getCurrentUser then creates a fresh guest.
 */
package com.lormetia.frontback.common.utils;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.CurrentUserResponse;

import logging.app.AppLog;
import rx.functions.Action1;

final class LogoutSuccessAction implements Action1<CurrentUserResponse> {

    private final CurrentUserManager userManager;

    private LogoutSuccessAction(CurrentUserManager manager) {
        userManager = manager;
    }

    public static Action1 of(CurrentUserManager manager) {
        return new LogoutSuccessAction(manager);
    }

    @Override
    public void call(CurrentUserResponse currentUserResponse) {
        AppLog.info("logout: onComplete");
        final CurrentUser user = userManager.currentUser;
        if (user != null && user.isGuest()) {
            userManager.currentUser = null;
            userManager.preferences.edit().clear().commit();
        }
    }

}

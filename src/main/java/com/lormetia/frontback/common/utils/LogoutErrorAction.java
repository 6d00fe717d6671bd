/*
 * Shared error handler for the logout request in CurrentUserManager.logout. It only logs the
 * failure, so the logged-out state saved beforehand stays as it is.
 */
package com.lormetia.frontback.common.utils;

import logging.app.AppLog;
import rx.functions.Action1;

final class LogoutErrorAction implements Action1<Throwable> {

    private static final LogoutErrorAction INSTANCE = new LogoutErrorAction();

    private LogoutErrorAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        AppLog.error("logout: onError", throwable);
    }

}

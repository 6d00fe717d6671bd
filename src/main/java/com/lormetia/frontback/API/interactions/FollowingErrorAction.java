package com.lormetia.frontback.API.interactions;

import f.a.a_2;

import rx.functions.Action1;

/**
 * Logs failures from refreshFollowingIds. It is the only error handler on that subscription.
 */
final class FollowingErrorAction implements Action1 {
    private static final FollowingErrorAction instance = new FollowingErrorAction();

    private FollowingErrorAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        a_2.b("Error in UserManager(fetchAndUpdateFollowingIds)", (Throwable) o);
    }
}

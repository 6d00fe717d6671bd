/*
 * Stateless singleton error callback for refreshFollowingIds. It logs the Throwable as a Timber
 * warning and does not rethrow it.
 */
package com.lormetia.frontback.API.interactions;

import timber.log.Timber;

import rx.functions.Action1;

final class FollowingErrorAction implements Action1 {
    private static final FollowingErrorAction instance = new FollowingErrorAction();

    private FollowingErrorAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        Timber.w("Error in UserManager(fetchAndUpdateFollowingIds)", (Throwable) o);
    }
}

/*
 * Error handler for the reaction sync. It reports the throwable as non-fatal and then logs it at
 * verbose level; nothing is rethrown, so handleReactionsJob still returns success.
 */
package com.lormetia.frontback.services;

import com.lormetia.frontback.common.utils.ThrowableReporter;

import rx.functions.Action1;

final class ReactionsErrorAction implements Action1 {
    private static final ReactionsErrorAction instance = new ReactionsErrorAction();

    private ReactionsErrorAction() {
    }

    public static Action1 get() {
        return instance;
    }

    @Override public void call(Object error) {
        ThrowableReporter.reportNonFatal((Throwable) error);
        timber.log.Timber.v("handleReactionsJob: ", (Throwable) error);
    }
}

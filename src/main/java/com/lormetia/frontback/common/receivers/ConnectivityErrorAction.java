/*
 * Serves as one shared, stateless error callback that reports each throwable as non-fatal through
 * `ThrowableReporter`. It ends `ConnectivityReceiver`'s pipeline, so failures there surface
 * nowhere else.
 */
package com.lormetia.frontback.common.receivers;

import com.lormetia.frontback.common.utils.ThrowableReporter;

import rx.functions.Action1;

final class ConnectivityErrorAction implements Action1<Throwable> {
    private static final ConnectivityErrorAction INSTANCE = new ConnectivityErrorAction();

    private ConnectivityErrorAction() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        ThrowableReporter.reportNonFatal(throwable);
    }
}

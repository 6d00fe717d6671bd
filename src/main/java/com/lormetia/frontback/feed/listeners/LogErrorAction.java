/*
 * Shared error callback that only reports the throwable as non-fatal and shows nothing to the
 * user. It is used for the seen notification sent by PostActionHandler.onActionClick.
 */
package com.lormetia.frontback.feed.listeners;

import com.lormetia.frontback.common.utils.ThrowableReporter;

import rx.functions.Action1;

final class LogErrorAction implements Action1<Throwable> {
    private static final LogErrorAction INSTANCE = new LogErrorAction();

    private LogErrorAction() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable throwable) {
        ThrowableReporter.reportNonFatal(throwable);
    }
}

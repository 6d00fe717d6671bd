/*
 * Error callback for the "do not show" chain. It reports the throwable as non-fatal, then has the
 * handler show the generic message, since null falls back to it.
 */
package com.lormetia.frontback.feed.listeners;

import com.lormetia.frontback.common.utils.ThrowableReporter;

import rx.functions.Action1;

final class ShowErrorAction implements Action1<Throwable> {

    private final PostActionHandler handler;

    private ShowErrorAction(PostActionHandler handler) {
        this.handler = handler;
    }

    public static Action1<Throwable> create(PostActionHandler handler) {
        return new ShowErrorAction(handler);
    }

    @Override
    public void call(Throwable throwable) {
        ThrowableReporter.reportNonFatal(throwable);
        handler.showError(null);
    }
}

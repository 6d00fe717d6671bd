/*
 * Error callback for the like request started by PostActionHandler.submitLike. It ignores the
 * throwable and makes the handler show its generic fallback message, because showError treats null
 * as empty.
 */
package com.lormetia.frontback.feed.listeners;

import rx.functions.Action1;

final class ClearErrorAction implements Action1<Throwable> {

    private final PostActionHandler handler;

    private ClearErrorAction(PostActionHandler handler) {
        this.handler = handler;
    }

    public static Action1<Throwable> create(PostActionHandler handler) {
        return new ClearErrorAction(handler);
    }

    @Override
    public void call(Throwable result) {
        handler.showError(null);
    }
}

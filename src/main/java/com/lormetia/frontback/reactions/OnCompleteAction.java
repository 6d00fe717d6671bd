/*
 * Adapts a ReactionsActivity to an RxJava Action0, so that invoking the action calls the
 * activity's onComplete with no arguments.
 */
package com.lormetia.frontback.reactions;

import rx.functions.Action0;

final class OnCompleteAction implements Action0 {
    private final ReactionsActivity activity;

    private OnCompleteAction(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static Action0 create(ReactionsActivity activity) {
        return new OnCompleteAction(activity);
    }

    @Override
    public void call() {
        activity.onComplete();
    }
}

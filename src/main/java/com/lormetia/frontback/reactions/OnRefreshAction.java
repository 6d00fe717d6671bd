/*
 * Adapts a ReactionsActivity to an RxJava Action0, so that invoking the action calls the
 * activity's onRefresh with no arguments.
 */
package com.lormetia.frontback.reactions;

import rx.functions.Action0;

final class OnRefreshAction implements Action0 {
    private final ReactionsActivity activity;

    private OnRefreshAction(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static Action0 create(ReactionsActivity activity) {
        return new OnRefreshAction(activity);
    }

    @Override
    public void call() {
        activity.onRefresh();
    }
}

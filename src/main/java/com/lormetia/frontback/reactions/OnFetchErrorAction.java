/*
 * Raw Action1 bound to a ReactionsActivity that casts its argument to Throwable and hands it to
 * showFetchError. A non-Throwable argument throws ClassCastException.
 */
package com.lormetia.frontback.reactions;

import rx.functions.Action1;

final class OnFetchErrorAction implements Action1 {
    private final ReactionsActivity activity;

    private OnFetchErrorAction(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReactionsActivity activity) {
        return new OnFetchErrorAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.showFetchError((Throwable) o);
    }
}

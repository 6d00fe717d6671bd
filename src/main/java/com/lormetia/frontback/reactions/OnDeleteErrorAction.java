/*
 * Raw Action1 bound to a ReactionsActivity. It casts its argument to Throwable and passes it to
 * showDeleteError, so any other argument type throws ClassCastException.
 */
package com.lormetia.frontback.reactions;

import rx.functions.Action1;

final class OnDeleteErrorAction implements Action1 {
    private final ReactionsActivity activity;

    private OnDeleteErrorAction(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReactionsActivity activity) {
        return new OnDeleteErrorAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.showDeleteError((Throwable) o);
    }
}

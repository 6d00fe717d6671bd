package com.lormetia.frontback.reactions;

import rx.functions.Action1;

/**
 * Rx error callback that casts the emitted value to a Throwable and passes it to the activity's
 * showLoadError.
 */
final class ReactionsErrorAction implements Action1 {
    private final ReactionsActivity activity;

    private ReactionsErrorAction(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReactionsActivity activity) {
        return new ReactionsErrorAction(activity);
    }

    @Override
    public void call(Object throwable) {
        activity.showLoadError((Throwable) throwable);
    }


}

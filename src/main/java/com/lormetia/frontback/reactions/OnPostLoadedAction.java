/*
 * Raw Action1 bound to a ReactionsActivity that casts each emitted value to Post and passes it to
 * onPostLoaded. Any other value type throws ClassCastException.
 */
package com.lormetia.frontback.reactions;

import com.lormetia.frontback.common.database.entities.Post;

import rx.functions.Action1;

final class OnPostLoadedAction implements Action1 {
    private final ReactionsActivity activity;

    private OnPostLoadedAction(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReactionsActivity activity) {
        return new OnPostLoadedAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.onPostLoaded((Post) o);
    }
}

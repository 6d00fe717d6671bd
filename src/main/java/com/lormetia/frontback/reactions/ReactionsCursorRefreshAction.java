package com.lormetia.frontback.reactions;

import android.database.Cursor;

import rx.functions.Action1;

/**
 * Rx callback that casts each emitted item to a Cursor and hands it, with the captured activity,
 * to the static ReactionsActivity.refreshCursor.
 */
final class ReactionsCursorRefreshAction implements Action1 {
    private final ReactionsActivity activity;

    private ReactionsCursorRefreshAction(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReactionsActivity activity) {
        return new ReactionsCursorRefreshAction(activity);
    }

    @Override
    public void call(Object cursor) {
        ReactionsActivity.refreshCursor(activity, (Cursor) cursor);
    }


}

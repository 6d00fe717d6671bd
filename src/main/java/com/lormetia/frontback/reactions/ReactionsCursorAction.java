package com.lormetia.frontback.reactions;

import android.database.Cursor;

import rx.functions.Action1;

/**
 * Rx callback that casts each emitted item to a Cursor and passes it to the activity's bindCursor.
 */
final class ReactionsCursorAction implements Action1 {
    private final ReactionsActivity activity;

	private ReactionsCursorAction(ReactionsActivity activity) {
		this.activity = activity;
	}

	public static Action1 create(ReactionsActivity activity) {
		return new ReactionsCursorAction(activity);
	}

	@Override
	public void call(Object cursor) {
		activity.bindCursor((Cursor) cursor);
	}


}

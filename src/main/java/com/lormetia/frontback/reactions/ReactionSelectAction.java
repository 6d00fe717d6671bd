package com.lormetia.frontback.reactions;

import com.lormetia.frontback.common.database.entities.Reaction;

import rx.functions.Action1;

/**
 * Rx callback that casts each emitted item to a Reaction and hands it, with the captured activity,
 * to the static ReactionsActivity.onReactionSelected.
 */
final class ReactionSelectAction implements Action1 {
	private final ReactionsActivity activity;

	private ReactionSelectAction(ReactionsActivity activity) {
		this.activity = activity;
	}

	public static Action1 create(ReactionsActivity activity) {
		return new ReactionSelectAction(activity);
	}

	@Override
	public void call(Object reaction) {
		ReactionsActivity.onReactionSelected(activity, (Reaction) reaction);
	}


}

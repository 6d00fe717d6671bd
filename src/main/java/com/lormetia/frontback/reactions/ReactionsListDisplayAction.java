package com.lormetia.frontback.reactions;

import android.view.View;

import com.lormetia.frontback.common.database.entities.Reaction;

import java.util.List;

import rx.functions.Action1;

/**
 * Rx callback tied to one Reaction and one anchor view. Each emitted item is cast to a raw List
 * and passed, with that reaction and anchor, to ReactionsActivity.showReactionsList, so the list
 * is shown for the reaction that triggered the request.
 */
final class ReactionsListDisplayAction implements Action1 {
	private final ReactionsActivity activity;
	private final Reaction reaction;
	private final View anchorView;

	private ReactionsListDisplayAction(ReactionsActivity activity, Reaction reaction, View anchorView) {
		this.activity = activity;
		this.reaction = reaction;
		this.anchorView = anchorView;
	}

	public static Action1 create(ReactionsActivity activity, Reaction reaction, View anchorView) {
		return new ReactionsListDisplayAction(activity, reaction, anchorView);
	}

	@Override
	public void call(Object userReactions) {
		ReactionsActivity.showReactionsList(activity, reaction, anchorView, (List) userReactions);
	}


}

package com.lormetia.frontback.reactions;

import java.util.List;

import rx.functions.Func1;

/**
 * Rx map step that casts its input to a raw List and returns whatever
 * ReactionsActivity.mapReactions produces for it.
 */
final class ReactionsListMapper implements Func1 {
	private final ReactionsActivity activity;

	private ReactionsListMapper(ReactionsActivity activity) {
		this.activity = activity;
	}

	public static Func1 create(ReactionsActivity activity) {
		return new ReactionsListMapper(activity);
	}

	@Override
	public Object call(Object rawReactions) {
		return ReactionsActivity.mapReactions(activity, (List) rawReactions);
	}


}

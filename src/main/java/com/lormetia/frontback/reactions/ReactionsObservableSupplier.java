package com.lormetia.frontback.reactions;

import com.lormetia.frontback.common.RxFormBindings;

import rx.Observable;

/**
 * RxFormBindings.ObservableSupplier that hands out the activity's comment stream. Each create()
 * call asks getCommentStream again rather than caching a stream.
 */
final class ReactionsObservableSupplier implements RxFormBindings.ObservableSupplier {
	private final ReactionsActivity activity;

	private ReactionsObservableSupplier(ReactionsActivity activity) {
		this.activity = activity;
	}

	public static RxFormBindings.ObservableSupplier create(ReactionsActivity activity) {
		return new ReactionsObservableSupplier(activity);
	}

	@Override
	public Observable create() {
		return this.activity.getCommentStream();
	}


}

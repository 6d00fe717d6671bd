package com.lormetia.frontback.reactions;

import rx.functions.Action1;

/**
 * Stateless shared error callback that casts its input to a Throwable and logs it with
 * Crashlytics.logException.
 */
final class ThrowableLogAction implements Action1 {
	private static final ThrowableLogAction INSTANCE = new ThrowableLogAction();

	private ThrowableLogAction() {
	}

	public static Action1 getInstance() {
		return INSTANCE;
	}

	@Override
	public void call(Object throwable) {
		com.crashlytics.android.Crashlytics.logException((Throwable) throwable);
	}


}

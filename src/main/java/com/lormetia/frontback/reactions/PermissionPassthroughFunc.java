package com.lormetia.frontback.reactions;

import rx.functions.Func1;

/**
 * Stateless shared filter predicate that returns the permission result unchanged, so only granted
 * results pass on to PresenterStartAction.
 */
final class PermissionPassthroughFunc implements Func1 {
	private static final PermissionPassthroughFunc INSTANCE = new PermissionPassthroughFunc();

	private PermissionPassthroughFunc() {
	}

	public static Func1 getInstance() {
		return INSTANCE;
	}

	@Override
	public Object call(Object permissionGranted) {
		return (Boolean) permissionGranted;
	}


}

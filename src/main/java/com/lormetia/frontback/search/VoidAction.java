/*
 * Shared no-op Action1 for subscriptions whose emitted values are not needed, such as openResult's
 * confirmation.
 */
package com.lormetia.frontback.search;

import rx.functions.Action1;

final class VoidAction implements Action1 {

    private static final VoidAction INSTANCE = new VoidAction();

    private VoidAction() {
    }

    public static Action1 instance() {
        return INSTANCE;
    }

    @Override
    public void call(final Object o) {
        //do nothing
    }
}

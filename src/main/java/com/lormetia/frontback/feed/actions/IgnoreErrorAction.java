package com.lormetia.frontback.feed.actions;

import rx.functions.Action1;

/**
 * Just ignores all errors, that's all it does.
 */
final class IgnoreErrorAction implements Action1 {

    /**
     * Stateless, so one shared instance serves every subscription.
     */
    private static final IgnoreErrorAction INSTANCE = new IgnoreErrorAction();

    private IgnoreErrorAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) { }

}

package com.lormetia.frontback.reactions.fragments;

import com.e.a.d.f_2;

import rx.functions.Action1;

/**
 * Holds no fragment and delegates to a static method, so a single shared instance is reused.
 */
final class ReactionsCompleteAction implements Action1<f_2> {
    private static final ReactionsCompleteAction INSTANCE = new ReactionsCompleteAction();

    private ReactionsCompleteAction() {
    }

    public static Action1<f_2> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(f_2 event) {
        SendReactionsFragment.completeReactions(event);
    }
}

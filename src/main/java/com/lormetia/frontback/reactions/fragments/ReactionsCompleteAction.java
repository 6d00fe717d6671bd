/*
 * Singleton RxJava callback that forwards each text-change event from an RxBinding TextView stream
 * to the static SendReactionsFragment.completeReactions; it holds no state, so one shared instance
 * is reused everywhere.
 */
package com.lormetia.frontback.reactions.fragments;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import rx.functions.Action1;

final class ReactionsCompleteAction implements Action1<TextViewTextChangeEvent> {
    private static final ReactionsCompleteAction INSTANCE = new ReactionsCompleteAction();

    private ReactionsCompleteAction() {
    }

    public static Action1<TextViewTextChangeEvent> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(TextViewTextChangeEvent event) {
        SendReactionsFragment.completeReactions(event);
    }
}

package com.lormetia.frontback.reactions.fragments;

import com.e.a.d.b_2;

import rx.functions.Action1;

/**
 * Hands each editor action event to the fragment's saveReaction. It holds the fragment strongly
 * while subscribed.
 */
final class ReactionsSaveAction implements Action1<b_2> {
    private final SendReactionsFragment fragment;

    private ReactionsSaveAction(SendReactionsFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<b_2> create(SendReactionsFragment fragment) {
        return new ReactionsSaveAction(fragment);
    }

    @Override
    public void call(b_2 editorActionEvent) {
        fragment.saveReaction(editorActionEvent);
    }
}

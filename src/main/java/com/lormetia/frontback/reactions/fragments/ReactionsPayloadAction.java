package com.lormetia.frontback.reactions.fragments;

import com.e.a.d.f_2;

import rx.functions.Action1;

/**
 * Forwards each event to the fragment's onTextChanged. It holds the fragment strongly for the
 * subscription's lifetime.
 */
final class ReactionsPayloadAction implements Action1<f_2> {
    private final SendReactionsFragment fragment;

    private ReactionsPayloadAction(SendReactionsFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<f_2> create(SendReactionsFragment fragment) {
        return new ReactionsPayloadAction(fragment);
    }

    @Override
    public void call(f_2 event) {
        fragment.onTextChanged(event);
    }
}

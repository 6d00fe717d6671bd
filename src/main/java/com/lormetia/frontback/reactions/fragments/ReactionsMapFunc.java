package com.lormetia.frontback.reactions.fragments;

import com.e.a.d.b_2;

import rx.functions.Func1;

/**
 * Maps each editor action event to the Boolean the fragment's mapReaction returns. It keeps the
 * fragment referenced.
 */
final class ReactionsMapFunc implements Func1<b_2, Boolean> {
    private final SendReactionsFragment fragment;

    private ReactionsMapFunc(SendReactionsFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1<b_2, Boolean> create(SendReactionsFragment fragment) {
        return new ReactionsMapFunc(fragment);
    }

    @Override
    public Boolean call(b_2 editorActionEvent) {
        return fragment.mapReaction(editorActionEvent);
    }
}

/*
 * RxJava callback bound to one SendReactionsFragment: each Boolean a stream emits goes to that
 * fragment's setLoading, and create builds a new instance per fragment.
 */
package com.lormetia.frontback.reactions.fragments;

import rx.functions.Action1;

final class ReactionsFlagAction implements Action1<Boolean> {
    private final SendReactionsFragment fragment;

    private ReactionsFlagAction(SendReactionsFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<Boolean> create(SendReactionsFragment fragment) {
        return new ReactionsFlagAction(fragment);
    }

    @Override
    public void call(Boolean loading) {
        fragment.setLoading(loading);
    }
}

/*
 * RxJava callback bound to one SendReactionsFragment that forwards each text-change event to the
 * fragment's onTextChanged. create returns a fresh instance on each call, and the fragment stays
 * referenced as long as the callback does.
 */
package com.lormetia.frontback.reactions.fragments;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import rx.functions.Action1;

final class ReactionsPayloadAction implements Action1<TextViewTextChangeEvent> {
    private final SendReactionsFragment fragment;

    private ReactionsPayloadAction(SendReactionsFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<TextViewTextChangeEvent> create(SendReactionsFragment fragment) {
        return new ReactionsPayloadAction(fragment);
    }

    @Override
    public void call(TextViewTextChangeEvent event) {
        fragment.onTextChanged(event);
    }
}

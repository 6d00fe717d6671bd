/*
 * RxJava mapping function bound to one SendReactionsFragment: each editor-action event from an
 * RxBinding TextView stream maps to the Boolean that the fragment's mapReaction returns. Unlike
 * the singleton helpers, create builds a new instance holding the fragment.
 */
package com.lormetia.frontback.reactions.fragments;

import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent;

import rx.functions.Func1;

final class ReactionsMapFunc implements Func1<TextViewEditorActionEvent, Boolean> {
    private final SendReactionsFragment fragment;

    private ReactionsMapFunc(SendReactionsFragment fragment) {
        this.fragment = fragment;
    }

    public static Func1<TextViewEditorActionEvent, Boolean> create(SendReactionsFragment fragment) {
        return new ReactionsMapFunc(fragment);
    }

    @Override
    public Boolean call(TextViewEditorActionEvent editorActionEvent) {
        return fragment.mapReaction(editorActionEvent);
    }
}

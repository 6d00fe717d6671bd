/*
 * RxJava callback bound to one SendReactionsFragment: each editor-action event is passed to the
 * fragment's saveReaction. ReactionsMapFunc takes the same event type but returns mapReaction's
 * Boolean instead of acting on it.
 */
package com.lormetia.frontback.reactions.fragments;

import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent;

import rx.functions.Action1;

final class ReactionsSaveAction implements Action1<TextViewEditorActionEvent> {
    private final SendReactionsFragment fragment;

    private ReactionsSaveAction(SendReactionsFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<TextViewEditorActionEvent> create(SendReactionsFragment fragment) {
        return new ReactionsSaveAction(fragment);
    }

    @Override
    public void call(TextViewEditorActionEvent editorActionEvent) {
        fragment.saveReaction(editorActionEvent);
    }
}

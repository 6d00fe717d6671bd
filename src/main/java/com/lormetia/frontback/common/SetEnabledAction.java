/*
 * Recomputes a view's enabled state from the predicate on every after-text-change event, ignoring
 * the event's content; the predicate alone decides, so it can look at any fields, not only the one
 * that changed.
 */
package com.lormetia.frontback.common;

import android.view.View;

import rx.functions.Action1;

final class SetEnabledAction implements Action1<com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent> {

    private final View view;
    private final RxFormBindings.EnabledPredicate predicate;

    private SetEnabledAction(View view, RxFormBindings.EnabledPredicate predicate) {
        this.view = view;
        this.predicate = predicate;
    }

    public static Action1<com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent> create(
            View view,
            RxFormBindings.EnabledPredicate predicate) {
        return new SetEnabledAction(view, predicate);
    }

    @Override
    public void call(com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent event) {
        view.setEnabled(predicate.isEnabled());
    }
}

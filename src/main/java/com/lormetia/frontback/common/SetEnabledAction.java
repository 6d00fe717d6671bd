package com.lormetia.frontback.common;

import android.view.View;

import rx.functions.Action1;

final class SetEnabledAction implements Action1<com.e.a.d.b_2> {

    private final View view;
    private final RxFormBindings.EnabledPredicate predicate;

    private SetEnabledAction(View view, RxFormBindings.EnabledPredicate predicate) {
        this.view = view;
        this.predicate = predicate;
    }

    public static Action1<com.e.a.d.b_2> create(
            View view,
            RxFormBindings.EnabledPredicate predicate) {
        return new SetEnabledAction(view, predicate);
    }

    @Override
    public void call(com.e.a.d.b_2 event) {
        // Checks the predicate again on every editor event. The event's contents are ignored.
        view.setEnabled(predicate.isEnabled());
    }
}

/*
 * Sets the given view GONE whenever an error passes, ignoring the throwable; in RxFormBindings it
 * sits in doOnError, so the error still reaches the subscriber.
 */
package com.lormetia.frontback.common;

import android.view.View;

import rx.functions.Action1;

final class HideOnErrorAction implements Action1<Throwable> {
    private final View view;

    private HideOnErrorAction(View view) {
        this.view = view;
    }

    public static Action1<Throwable> create(View view) {
        return new HideOnErrorAction(view);
    }

    @Override
    public void call(Throwable throwable) {
        view.setVisibility(View.GONE);
    }
}

/*
 * Makes the given view VISIBLE on each text item, ignoring the text; in the username pipeline this
 * runs only for debounced, non-empty input.
 */
package com.lormetia.frontback.common;

import android.view.View;

import rx.functions.Action1;

final class SetVisibleAction implements Action1<CharSequence> {
    private final View view;

    private SetVisibleAction(View view) {
        this.view = view;
    }

    public static Action1<CharSequence> create(View view) {
        return new SetVisibleAction(view);
    }

    @Override
    public void call(CharSequence charSequence) {
        view.setVisibility(View.VISIBLE);
    }
}

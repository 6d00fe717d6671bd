/*
 * Clears a TextInputLayout's error message and error state and sets a companion view GONE whenever
 * text arrives, ignoring the text. In the username pipeline it runs on every keystroke, before the
 * debounce, so the old state goes away at once while the lookup waits.
 */
package com.lormetia.frontback.common;

import android.support.design.widget.TextInputLayout;
import android.view.View;

import rx.functions.Action1;

final class SetErrorAction implements Action1<CharSequence> {
    private final TextInputLayout layout;
    private final View view;

    private SetErrorAction(TextInputLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    public static Action1<CharSequence> create(TextInputLayout layout, View view) {
        return new SetErrorAction(layout, view);
    }

    @Override
    public void call(CharSequence charSequence) {
        layout.setError(null);
        layout.setErrorEnabled(false);
        view.setVisibility(View.GONE);
    }
}

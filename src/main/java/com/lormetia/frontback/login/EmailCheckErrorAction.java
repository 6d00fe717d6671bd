/*
 * Rx error handler for the email check: call casts the emitted error to Throwable and hands it,
 * with the activity given to create, to LoginActivity.hideEmailProgressOnError.
 */
package com.lormetia.frontback.login;

import rx.functions.Action1;

final class EmailCheckErrorAction implements Action1 {

    private final LoginActivity activity;

    private EmailCheckErrorAction(LoginActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(LoginActivity activity) {
        return new EmailCheckErrorAction(activity);
    }

    @Override
    public void call(Object error) {
        LoginActivity.hideEmailProgressOnError(activity, (Throwable) error);
    }
}

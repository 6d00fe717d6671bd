/*
 * Rx success handler for the email check: call casts each emitted value to AvailabilityResult and
 * passes it, with the activity given to create, to LoginActivity.hideEmailProgress; other value
 * types throw ClassCastException.
 */
package com.lormetia.frontback.login;

import com.lormetia.frontback.API.AvailabilityResult;

import rx.functions.Action1;

final class EmailCheckedAction implements Action1 {

    private final LoginActivity activity;

    private EmailCheckedAction(LoginActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(LoginActivity activity) {
        return new EmailCheckedAction(activity);
    }

    @Override
    public void call(Object availabilityResult) {
        LoginActivity.hideEmailProgress(activity, (AvailabilityResult) availabilityResult);
    }
}

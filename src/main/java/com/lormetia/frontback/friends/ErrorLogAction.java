/*
 * Stateless shared RxJava error callback: one instance is created once, and each call casts the
 * value to Throwable and reports it through Crashlytics.logException.
 */
package com.lormetia.frontback.friends;

import rx.functions.Action1;

final class ErrorLogAction implements Action1 {
    private static final ErrorLogAction INSTANCE = new ErrorLogAction();


    private ErrorLogAction() {

    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object arg) {
        com.crashlytics.android.Crashlytics.logException((Throwable) arg);
    }
}

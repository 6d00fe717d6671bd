/*
 * Turns the presenter's auth repository call into an RxJava Func1 for flatMap. The item it
 * receives is ignored, and the credentials captured at creation are sent instead.
 */
package com.lormetia.frontback.login.presenter;

import com.lormetia.frontback.API.UserRequest;

import rx.functions.Func1;

final class LoginFunc implements Func1 {
    private final LoginPresenter presenter;
    private final UserRequest credentials;

    private LoginFunc(LoginPresenter presenter, UserRequest credentials) {
        this.presenter = presenter;
        this.credentials = credentials;
    }

    public static Func1 create(LoginPresenter presenter, UserRequest credentials) {
        return new LoginFunc(presenter, credentials);
    }

    @Override
    public Object call(Object o) {
        // Reads the presenter's package-visible activity and authService fields, so the presenter
        // must be fully constructed before the stream emits.
        return this.presenter.authService.login(this.presenter.activity, this.credentials, 2);
    }
}

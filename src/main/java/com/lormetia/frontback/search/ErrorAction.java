/*
 * Stateless singleton RxJava error callback: each throwable it receives goes to
 * SearchActivity.showError, so one shared instance serves every subscriber.
 */
package com.lormetia.frontback.search;

import rx.functions.Action1;

final class ErrorAction implements Action1<Throwable> {
    private static final ErrorAction instance = new ErrorAction();
    private ErrorAction() { }

    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void call(Throwable throwable) {
        SearchActivity.showError(throwable);
    }
}

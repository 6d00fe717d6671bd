/*
 * Stateless singleton RxJava function that turns an error into a replacement Observable of
 * SearchResults by calling SearchActivity.handleError. Its Throwable-to-Observable shape is the
 * one onErrorResumeNext expects.
 */
package com.lormetia.frontback.search;

import rx.Observable;
import rx.functions.Func1;

final class ErrorFunc implements Func1<Throwable, Observable<SearchResults>> {
    private static final ErrorFunc instance = new ErrorFunc();
    private ErrorFunc() { }

    public static Func1<Throwable, Observable<SearchResults>> getInstance() {
        return instance;
    }

    @Override
    public Observable<SearchResults> call(Throwable throwable) {
        return SearchActivity.handleError(throwable);
    }
}

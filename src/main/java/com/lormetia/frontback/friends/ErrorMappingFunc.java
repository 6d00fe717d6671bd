/*
 * Stateless singleton Func1 that casts each value to Throwable and returns whatever
 * AddFriendsActivity.mapError produces for it, for use in RxJava operator chains.
 */
package com.lormetia.frontback.friends;

import rx.functions.Func1;

final class ErrorMappingFunc implements Func1 {
    private static final ErrorMappingFunc INSTANCE = new ErrorMappingFunc();


    private ErrorMappingFunc() {

    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object arg) {
        return AddFriendsActivity.mapError((Throwable) arg);
    }
}

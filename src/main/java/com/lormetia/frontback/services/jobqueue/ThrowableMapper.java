/*
 * Stateless Func1 that turns a Throwable into whatever the static PostJobQueue.mapThrowable
 * returns. getInstance always hands out the same single instance.
 */
package com.lormetia.frontback.services.jobqueue;

import rx.functions.Func1;

final class ThrowableMapper implements Func1 {
    private static final ThrowableMapper instance = new ThrowableMapper();

    private ThrowableMapper(){

    }

    public static Func1 getInstance(){
        return instance;
    }

    @Override
    public Object call(Object throwable) {
        return PostJobQueue.mapThrowable((Throwable)throwable);
    }
}

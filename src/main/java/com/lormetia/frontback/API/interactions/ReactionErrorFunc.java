/*
 * Singleton for onErrorReturn that wraps a Throwable in a ReactionResponse. Downstream handlers
 * then receive the failure as an item instead of an error.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.ReactionResponse;

import rx.functions.Func1;

final class ReactionErrorFunc implements Func1 {
    private static final ReactionErrorFunc instance = new ReactionErrorFunc();

    private ReactionErrorFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        return new ReactionResponse((Throwable) o);
    }
}

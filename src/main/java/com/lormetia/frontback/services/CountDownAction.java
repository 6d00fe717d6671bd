/*
 * Rx Action0 that counts the given latch down once per call, so that a thread blocked in await can
 * resume when a stream ends.
 */
package com.lormetia.frontback.services;

import java.util.concurrent.CountDownLatch;

import rx.functions.Action0;

final class CountDownAction implements Action0 {
    private final CountDownLatch latch;

    private CountDownAction(CountDownLatch latch) {
        this.latch = latch;
    }

    public static Action0 create(CountDownLatch latch) {
        return new CountDownAction(latch);
    }

    @Override public void call() {
        latch.countDown();
    }
}

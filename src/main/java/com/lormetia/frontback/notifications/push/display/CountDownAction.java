/*
 * RxJava Action0 that counts down the wrapped latch each time it runs. PostHandler uses it in
 * doAfterTerminate so its waiting thread resumes once the image chain ends.
 */
package com.lormetia.frontback.notifications.push.display;

import java.util.concurrent.CountDownLatch;

import rx.functions.Action0;

final class CountDownAction implements Action0 {
    private final CountDownLatch latch;

    private CountDownAction(CountDownLatch latch) {
        this.latch = latch;

    }

  public static CountDownAction create(CountDownLatch latch) {
        return new CountDownAction(latch);
    }

    @Override
    public void call() {
        latch.countDown();
    }
}

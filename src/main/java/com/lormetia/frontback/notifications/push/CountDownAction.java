/*
 * RxJava Action0 that counts down the latch it wraps each time it is called, so a thread waiting
 * on that latch can resume.
 */
package com.lormetia.frontback.notifications.push;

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

/*
 * Thread-safe counter of notification ids that starts at 1, with each call returning the next
 * value.
 */
package com.lormetia.frontback.notifications.push;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationIds {
  private static final AtomicInteger nextId = new AtomicInteger();

  public static int next() {
    return nextId.incrementAndGet();
  }
}

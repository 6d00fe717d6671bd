/*
 * Adapts a value to its queue's fetchItem, so JobQueue's concatMap turns each enqueued value into
 * that value's processing observable.
 */
package com.lormetia.frontback.services.jobqueue;

import rx.functions.Func1;

final class ProcessItemFunc implements Func1 {
  private final JobQueue owner;

  private ProcessItemFunc(JobQueue owner) {
    this.owner = owner;
  }

  public static Func1 create(JobQueue owner) {
    return new ProcessItemFunc(owner);
  }

  @Override public Object call(Object o) {
    return owner.fetchItem(o);
  }
}

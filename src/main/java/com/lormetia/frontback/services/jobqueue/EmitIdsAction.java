/*
 * Pushes every id of the given set into the queue's input subject when run; enqueueAll runs it on
 * subscription, after the result filter is listening.
 */
package com.lormetia.frontback.services.jobqueue;

import java.util.Set;

import rx.functions.Action0;

final class EmitIdsAction implements Action0 {
  private final JobQueue owner;
  private final Set ids;

  private EmitIdsAction(JobQueue owner, Set ids) {
    this.owner = owner;
    this.ids = ids;
  }

  public static Action0 create(JobQueue owner, Set ids) {
    return new EmitIdsAction(owner, ids);
  }

  @SuppressWarnings("unchecked")
  @Override public void call() {
    for (Object id : ids) owner.input.onNext(id);
  }
}

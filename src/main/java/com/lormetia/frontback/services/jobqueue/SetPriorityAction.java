/*
 * Sets each item's priority to the set's size, which after RemoveFromSetFilter counts ids still
 * awaited: three ids yield 2, 1, then 0.
 */
package com.lormetia.frontback.services.jobqueue;

import java.util.Set;

import rx.functions.Action1;

final class SetPriorityAction implements Action1 {
  private final Set ids;

  private SetPriorityAction(Set ids) {
    this.ids = ids;
  }

  public static Action1 create(Set ids) {
    return new SetPriorityAction(ids);
  }

  @Override public void call(Object o) {
    QueueItem item = (QueueItem) o;
    item.setPriority(ids.size());
  }
}

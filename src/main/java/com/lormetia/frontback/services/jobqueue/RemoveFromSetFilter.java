/*
 * Passes a result only if its value was still in the set and removes it, so each awaited id passes
 * once.
 */
package com.lormetia.frontback.services.jobqueue;

import java.util.Set;

import rx.functions.Func1;

final class RemoveFromSetFilter implements Func1 {
  private final Set ids;

  private RemoveFromSetFilter(Set ids) {
    this.ids = ids;
  }

  public static Func1 create(Set ids) {
    return new RemoveFromSetFilter(ids);
  }

  @Override public Object call(Object o) {
    QueueItem rootItem = (QueueItem) o;
    return ids.remove(rootItem.getValue());
  }
}

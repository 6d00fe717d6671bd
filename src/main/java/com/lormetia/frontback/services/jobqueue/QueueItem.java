/*
 * Result wrapper holding a processed value and a priority that enqueueAll sets on emission.
 */
package com.lormetia.frontback.services.jobqueue;

public abstract class QueueItem<T> {
  private T value;
  private int priority;

  public QueueItem(T value) {
    this.value = value;
  }

  public T getValue() {
    return value;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }
}

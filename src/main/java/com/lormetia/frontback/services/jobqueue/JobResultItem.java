package com.lormetia.frontback.services.jobqueue;

/**
 * Used to signal on the queue's output stream whether the job completed normally or not.
 *
 * If this has been successful, then the error should be null,
 * otherwise the error should be not {@code null} and hold some information
 * about the reason of failure.
 */
public class JobResultItem extends QueueItem<Long> {
  /**
   * Null means success; only the two-argument constructor sets it.
   */
  private Throwable error;

  public JobResultItem(Long value) {
    super(value);
  }

  public JobResultItem(Long value, Throwable error) {
    super(value);
    this.error = error;
  }

  public Throwable getError() {
    return error;
  }
}

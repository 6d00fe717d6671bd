/*
 * Stateless shared action that logs the job id of each JobResultItem the processing flow emits,
 * whether or not it carries an error.
 */
package com.lormetia.frontback.services.jobqueue;

import rx.functions.Action1;

final class LogStoppedAction implements Action1 {
  private static final LogStoppedAction INSTANCE = new LogStoppedAction();

  private LogStoppedAction() {
  }

  public static Action1 get() {
    return INSTANCE;
  }

  @Override public void call(Object o) {
    JobResultItem result = (JobResultItem) o;
    timber.log.Timber.d("JobQueue stopped processing " + String.valueOf(result.getValue()));
  }
}

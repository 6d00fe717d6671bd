/*
 * Builds an RxJava error callback bound to one job. The factory fixes the queue, job, tag and
 * message up front, and call later passes them to handleJobError together with the incoming
 * Throwable.
 */
package com.lormetia.frontback.services.jobqueue;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Action1;

final class PostJobErrorAction implements Action1 {
    private final PostJobQueue service;
    private final PostJob job;
    private final String tag;
    private final String message;

    private PostJobErrorAction(PostJobQueue service, PostJob job, String tag, String message) {
        this.service = service;
        this.job = job;
        this.tag = tag;
        this.message = message;
    }

    public static Action1 create(PostJobQueue service, PostJob job, String tag, String message) {
        return new PostJobErrorAction(service, job, tag, message);
    }

    @Override
    public void call(Object throwable) {
        // The argument must be a Throwable, and anything else fails the cast before the queue is
        // reached.
        service.handleJobError(job, tag, message, (Throwable) throwable);
    }
}

/*
 * Success callback bound to one job and tag. create captures both along with the queue, and each
 * emitted item, cast to PostJob, reaches handleJobResult together with the captured job, so the
 * queue receives both at once.
 */
package com.lormetia.frontback.services.jobqueue;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Action1;

final class PostJobResultAction implements Action1 {
    private final PostJobQueue service;
    private final PostJob job;
    private final String tag;

    private PostJobResultAction(PostJobQueue service, PostJob job, String tag) {
        this.service = service;
        this.job = job;
        this.tag = tag;
    }

    public static Action1 create(PostJobQueue service, PostJob job, String tag) {
        return new PostJobResultAction(service, job, tag);
    }

    @Override
    public void call(Object post) {
        service.handleJobResult(job, tag, (PostJob) post);
    }
}

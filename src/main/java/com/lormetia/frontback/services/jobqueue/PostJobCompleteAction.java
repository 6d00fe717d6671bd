/*
 * Wraps a PostJobQueue as a raw RxJava Action1. Its call casts each received item to PostJob and
 * hands it to completeJob, so the queue can serve as an onNext or doOnNext callback.
 */
package com.lormetia.frontback.services.jobqueue;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Action1;

final class PostJobCompleteAction implements Action1 {
    private final PostJobQueue service;

    private PostJobCompleteAction(PostJobQueue service) {
        this.service = service;
    }

    public static Action1 create(PostJobQueue service) {
        return new PostJobCompleteAction(service);
    }

    @Override
    public void call(Object postJob) {
        service.completeJob((PostJob) postJob);
    }
}

/*
 * Adapts a PostJobQueue to a raw RxJava Action1. Each item given to call is cast to PostJob and
 * passed to the queue's checkUploadConditions, and an item of another type throws
 * ClassCastException.
 */
package com.lormetia.frontback.services.jobqueue;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Action1;

final class PostJobCancelAction implements Action1 {
    private final PostJobQueue service;

    private PostJobCancelAction(PostJobQueue service) {
        this.service = service;
    }

    public static Action1 create(PostJobQueue service) {
        return new PostJobCancelAction(service);
    }

    @Override
    public void call(Object postJob) {
        service.checkUploadConditions((PostJob)postJob);
    }
}

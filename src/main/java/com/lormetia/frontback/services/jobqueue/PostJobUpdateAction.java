/*
 * Action1 that passes each received item, cast to JobResultItem rather than PostJob, to the
 * queue's recordResult. Items of any other type fail the cast.
 */
package com.lormetia.frontback.services.jobqueue;

import rx.functions.Action1;

final class PostJobUpdateAction implements Action1 {
    private final PostJobQueue service;

    private PostJobUpdateAction(PostJobQueue service) {
        this.service = service;
    }

    public static Action1 create(PostJobQueue service) {
        return new PostJobUpdateAction(service);
    }

    @Override
    public void call(Object jobResult) {
        service.recordResult((JobResultItem) jobResult);
    }
}

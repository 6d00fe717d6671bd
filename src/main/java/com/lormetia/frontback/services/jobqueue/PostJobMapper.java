/*
 * Func1 that maps a PostJob to whatever PostJobQueue.startJob returns. The queue reference is
 * fixed at creation through the static factory, since the constructor is private.
 */
package com.lormetia.frontback.services.jobqueue;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Func1;

final class PostJobMapper implements Func1 {
    private final PostJobQueue service;

    private PostJobMapper(PostJobQueue service) {
        this.service = service;
    }

    public static Func1 create(PostJobQueue service) {
        return new PostJobMapper(service);
    }

    @Override
    public Object call(Object job) {
        return service.startJob((PostJob) job);
    }
}

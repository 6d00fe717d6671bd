/*
 * Func1 delegating to PostJobQueue.processJob. Its call casts the incoming item to PostJob and
 * returns the queue's result unchanged, for use as a stream mapping step.
 */
package com.lormetia.frontback.services.jobqueue;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Func1;

final class PostJobTransformer implements Func1 {
    private final PostJobQueue service;

    private PostJobTransformer(PostJobQueue service) {
        this.service = service;
    }

    public static Func1 create(PostJobQueue service) {
        return new PostJobTransformer(service);
    }

    @Override
    public Object call(Object postJob) {
        return service.processJob((PostJob) postJob);
    }
}

/*
 * Func1 delegating to PostJobQueue.syncJob. Its call casts the incoming item to PostJob and
 * returns the queue's result unchanged, for use as a stream mapping step.
 */
package com.lormetia.frontback.services.jobqueue;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Func1;

final class PostJobSyncMapper implements Func1 {
    private final PostJobQueue service;

    private PostJobSyncMapper(PostJobQueue service) {
        this.service = service;
    }

    public static Func1 create(PostJobQueue service) {
        return new PostJobSyncMapper(service);
    }

    @Override
    public Object call(Object postJob) {
        return service.syncJob((PostJob) postJob);
    }
}

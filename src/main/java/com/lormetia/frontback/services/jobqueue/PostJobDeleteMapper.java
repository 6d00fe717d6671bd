/*
 * Raw RxJava Func1 over a PostJobQueue. Its call casts the input to PostJob and returns whatever
 * the queue's deleteJob returns, so a stream can map each job through it.
 */
package com.lormetia.frontback.services.jobqueue;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Func1;

final class PostJobDeleteMapper implements Func1 {
    private final PostJobQueue service;

    private PostJobDeleteMapper(PostJobQueue service) {
        this.service = service;
    }

    public static Func1 create(PostJobQueue service) {
        return new PostJobDeleteMapper(service);
    }

    @Override
    public Object call(Object postJob) {
        return service.deleteJob((PostJob) postJob);
    }
}

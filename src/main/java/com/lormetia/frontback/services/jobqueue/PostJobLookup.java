/*
 * Func1 that maps each PostJob in a stream to the result of the queue's findJob, for use by any
 * operator that takes a Func1. Inputs must be PostJob instances.
 */
package com.lormetia.frontback.services.jobqueue;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.functions.Func1;

final class PostJobLookup implements Func1 {
    private final PostJobQueue service;

    private PostJobLookup(PostJobQueue service) {
        this.service = service;
    }

    public static Func1 create(PostJobQueue service) {
        return new PostJobLookup(service);
    }

    @Override
    public Object call(Object postJob) {
        return service.findJob((PostJob) postJob);
    }
}

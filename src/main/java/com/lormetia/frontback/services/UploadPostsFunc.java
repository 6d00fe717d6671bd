/*
 * flatMap function that casts each emitted batch to an ArraySet of failed posts and returns the
 * upload queue's enqueueAll stream for that set.
 */
package com.lormetia.frontback.services;

import rx.functions.Func1;

final class UploadPostsFunc implements Func1 {
    private final JobServices service;

    private UploadPostsFunc(JobServices service) {
        this.service = service;
    }

    public static Func1 create(JobServices service) {
        return new UploadPostsFunc(service);
    }

    @Override public Object call(Object batch) {
        android.support.v4.util.ArraySet failedPost = (android.support.v4.util.ArraySet) batch;
        // take(size) ends the stream after one item per post; an empty set gives take(0), which
        // completes at once.
        return service.uploadService.enqueueAll(failedPost)
                .take(failedPost.size());
    }
}
